/*
 * Maps each file call onto java.io.File or java.nio.file on the local file system, and most calls
 * rethrow an IOException as a ServiceException carrying its text. File attributes are converted to
 * and from POSIX permission sets through PERMISSIONS, where bit i stands for PERMISSIONS[i].
 */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the InstallShield file service (the host can't be had here): it acts on the
 * real file system.
 */
public class FileService {
    /** Owner, group and world read/write/execute in the order of FileAttributes' bits. */
    private static final PosixFilePermission[] PERMISSIONS = {
        PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE,
        PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
        PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_EXECUTE
    };

    /** Both / and \ become the platform separator. */
    public String normalizeFileName(String name) throws ServiceException {
        return name.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isDirectory(String name) throws ServiceException {
        return new File(name).isDirectory();
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        return Files.isDirectory(Paths.get(name)) && Files.isWritable(Paths.get(name));
    }

    /** Java cannot set the process umask: this only logs. */
    public void setSystemUMask(int umask) throws ServiceException {
        System.out.println("[umask] " + Integer.toOctalString(umask) + " not set: the file service cannot change it");
    }

    private static CopyOption[] options(boolean overwrite) {
        return overwrite ? new CopyOption[] {StandardCopyOption.REPLACE_EXISTING} : new CopyOption[0];
    }

    public void moveFile(String source, String destination, boolean overwrite) throws ServiceException {
        try {
            Files.move(Paths.get(source), Paths.get(destination), options(overwrite));
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void copyFile(String source, String destination, boolean overwrite) throws ServiceException {
        try {
            Files.copy(Paths.get(source), Paths.get(destination), options(overwrite));
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    /** Creates the parents too. */
    public void createDirectory(String name) throws ServiceException {
        try {
            Files.createDirectories(Paths.get(name));
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void createAsciiFile(String name, String[] lines) throws ServiceException {
        try {
            Files.write(Paths.get(name), Arrays.asList(lines));
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public String[] readAsciiFile(String name) throws ServiceException {
        try {
            return Files.readAllLines(Paths.get(name)).toArray(new String[0]);
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    /** The names of the directory's entries, sorted. */
    public String[] getDirectoryList(String name, int type) throws ServiceException {
        String[] list = new File(name).list();
        if (list == null) {
            throw new ServiceException("cannot list " + name);
        }
        Arrays.sort(list);
        return list;
    }

    public void deleteFile(String name) throws ServiceException {
        new File(name).delete();
    }

    public void deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteSubDirectories) throws ServiceException {
        File[] entries = new File(name).listFiles();
        if (entries == null || (onlyIfEmpty && entries.length > 0)) {
            return;
        }
        for (File entry : entries) {
            if (!entry.isDirectory()) {
                entry.delete();
            } else if (deleteSubDirectories) {
                deleteDirectory(entry.getPath(), false, true);
            }
        }
        new File(name).delete();
    }

    public FileAttributes getFileAttributes(String name) throws ServiceException {
        try {
            Set<PosixFilePermission> set = Files.getPosixFilePermissions(Paths.get(name));
            int bits = 0;
            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (set.contains(PERMISSIONS[i])) {
                    bits |= 1 << i;
                }
            }
            FileAttributes attributes = new FileAttributes();
            attributes.setAttributes(bits);
            return attributes;
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        Set<PosixFilePermission> set = new HashSet<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if ((attributes.getAttributes() & (1 << i)) != 0) {
                set.add(PERMISSIONS[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(name), set);
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }
}
