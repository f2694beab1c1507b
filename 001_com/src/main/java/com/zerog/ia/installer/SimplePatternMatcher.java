/*
 * Holds one list of pattern atoms for includes and one for excludes, and uses them both to
 * describe itself and to select files. toDisplayString writes a readable summary into a static
 * buffer that all instances share. The summary is HTML unless ZGUtil.MACOS is set. getFileList
 * walks a directory tree depth first and keeps each entry that passes isMatch, which needs both
 * the include test and the exclude test. Atoms are grouped by their kind and search description;
 * the code asks for the kinds Folders and Files.
 */
package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.ia.script.ScriptObject;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import unnamed.Flexeraau0;

public class SimplePatternMatcher extends AbstractScriptObject implements PatternMatcher {

    /**
     * Elements are cast to PatternAtom when matching or displaying and to ScriptObject in
     * updateReferenceIDs, so every element must support both casts.
     */
    public Vector includePatterns;
    public Vector excludePatterns;

    /**
     * When ZGUtil.MACOS is set, the formatting tags are empty and a line break is a newline, so
     * the summary comes out as plain text.
     */
    private static final String boldOpenTag = !ZGUtil.MACOS ? "<b>" : "";
    private static final String boldCloseTag = !ZGUtil.MACOS ? "</b>" : "";
    private static final String underlineOpenTag = !ZGUtil.MACOS ? "<u>" : "";
    private static final String underlineCloseTag = !ZGUtil.MACOS ? "</u>" : "";
    private static final String lineBreakTag = !ZGUtil.MACOS ? "<br>" : "\n";

    /**
     * Static, so every instance writes to the same buffer. Each toDisplayString call replaces it.
     * getDisplayBuffer returns the buffer from the latest call on any instance, or null before the
     * first call.
     */
    private static transient StringBuffer displayBuffer = null;

    public SimplePatternMatcher() {
        includePatterns = new Vector();
        excludePatterns = new Vector();
    }

    public static String[] getSerializableProperties() {
        return new String[]{"includePatterns", "excludePatterns"};
    }

    public String getVisualNameSelf() {
        return "Simple Pattern Name";
    }

    public Vector getExcludePatterns() {
        return this.excludePatterns;
    }

    public Vector getIncludePatterns() {
        return this.includePatterns;
    }

    /**
     * Stores the Vector directly as the include list. Unlike setIncludePatterns, it neither
     * replaces null nor rewrites atom states.
     */
    public void setPatterns(Vector patterns) {
        includePatterns = patterns;
    }

    /**
     * Keeps the caller's Vector itself rather than a copy and replaces null with an empty list. It
     * also flips any atom marked Excludes to Includes, so each atom's state agrees with the list
     * that holds it. Elements that are not PatternAtom are left as they are.
     */
    public void setIncludePatterns(Vector includePatterns) {
        this.includePatterns = includePatterns;
        if (this.includePatterns == null) {
            this.includePatterns = new Vector();
        }
        Enumeration iterator = this.includePatterns.elements();
        while (iterator.hasMoreElements()) {
            Object patternAtom;
            if ((patternAtom = iterator.nextElement()) instanceof PatternAtom) {
                if ("Excludes".equals(((PatternAtom) patternAtom).getIncludeExcludeState())) {
                    ((PatternAtom) patternAtom).setIncludeExcludeState("Includes");
                }
            }
        }
    }

    /**
     * Mirror of setIncludePatterns: null becomes an empty list, and atoms marked Includes are
     * switched to Excludes.
     */
    public void setExcludePatterns(Vector excludePatterns) {
        this.excludePatterns = excludePatterns;
        if (this.excludePatterns == null) {
            this.excludePatterns = new Vector();
        }
        Enumeration iterator = this.excludePatterns.elements();
        while (iterator.hasMoreElements()) {
            Object patternAtom;
            if ((patternAtom = iterator.nextElement()) instanceof PatternAtom) {
                if ("Includes".equals(((PatternAtom) patternAtom).getIncludeExcludeState())) {
                    ((PatternAtom) patternAtom).setIncludeExcludeState("Excludes");
                }
            }
        }
    }

    @Override
    public void updateReferenceIDs(int operation) {
        /*
        * 0 = reset
        * otherwise = release
        */
        if (excludePatterns != null) {
            Enumeration iterator = excludePatterns.elements();
            while (iterator.hasMoreElements()) {
                ScriptObject so = (ScriptObject) iterator.nextElement();
                if (operation == 0) {
                    so.resetReferenceID();
                } else {
                    so.releaseReferenceID();
                }
            }
        }
        if (includePatterns != null) {
            Enumeration iterator = includePatterns.elements();
            while (iterator.hasMoreElements()) {
                ScriptObject so = (ScriptObject) iterator.nextElement();
                if (operation == 0) {
                    so.resetReferenceID();
                } else {
                    so.releaseReferenceID();
                }
            }
        }
    }

    public String toDisplayString() {
        if (!ZGUtil.MACOS) {
            // A new buffer is created on each call, so output from an earlier call is never
            // carried over.
            displayBuffer = new StringBuffer("<HTML><font face=\"sans serif\" size=\"-1\">");
        } else {
            displayBuffer = new StringBuffer();
        }
        boolean haveIncludes = includePatterns.size() > 0;
        boolean haveExcludes = excludePatterns.size() > 0;
        if (haveIncludes) {
            appendUnderlinedLabel(getLocalizedString("include"));
        }
        // Each list is written even when it is empty, so the labels for each kind and each search
        // description appear either way. Only the underlined heading depends on the list having
        // atoms.
        appendPatternList(includePatterns);
        if (haveIncludes && haveExcludes) {
            appendLineBreak();
        }
        if (haveExcludes) {
            appendUnderlinedLabel(getLocalizedString("exclude"));
        }
        appendPatternList(excludePatterns);
        // For example, when both lists are empty the output holds the labels of both lists
        // followed by the bold include.all text.
        if (!haveIncludes && !haveExcludes) {
            appendBold(getLocalizedString("include.all"));
        }
        if (!ZGUtil.MACOS) {
            displayBuffer.append("</font></HTML>");
        }
        return (displayBuffer.toString());
    }

    private StringBuffer appendLineBreak() {
        return (displayBuffer.append(lineBreakTag));
    }

    private void appendBold(String text) {
        displayBuffer.append(boldOpenTag);
        displayBuffer.append(text);
        displayBuffer.append(boldCloseTag);
    }

    /**
     * Writes the label underlined, then a colon and a line break, so the pattern text starts on
     * the next line.
     */
    private void appendUnderlinedLabel(String text) {
        displayBuffer.append(underlineOpenTag);
        displayBuffer.append(text);
        displayBuffer.append(underlineCloseTag);
        displayBuffer.append(":");
        appendLineBreak();
    }

    /**
     * Writes the Folders group and then the Files group. Whether "; and " goes between them
     * depends on the formatter's needsSeparator result.
     */
    private void appendPatternList(Vector patternList) {
        ListFormatter formatter = ListFormatter.create();
        appendAtomsOfKind("Folders", patternList);
        if (formatter.needsSeparator()) {
            formatter = ListFormatter.create();
            appendAnd();
        } else {
            formatter = ListFormatter.create();
        }
        formatter.beginItem();
        appendAtomsOfKind("Files", patternList);
        formatter.endItem();
    }

    private void appendAtomsOfKind(String kind, Vector patternList) {
        ListFormatter formatter = ListFormatter.create();
        displayBuffer.append(getLocalizedString(kind) + " ");
        formatter.beginItem();
        // Writes one sub-list for each permissible search description, each preceded by its
        // localized description text. A ", or " separator goes between sub-lists when the item
        // formatter reports that one is needed.
        for (int s = 0; s < PatternAtom.permissibleSearchDescriptionStrings.length; s++) {
            ListFormatter itemFormatter = ListFormatter.create();
            displayBuffer.append(getLocalizedString(PatternAtom.permissibleSearchDescriptionStrings[s]) + " ");
            itemFormatter.beginItem();
            appendMatchStrings(kind, PatternAtom.permissibleSearchDescriptionStrings[s], patternList);
            itemFormatter.endItem();
            if (itemFormatter.needsSeparator()) {
                formatter = ListFormatter.create();
                appendCommaOr();
                formatter.beginItem();
            }
        }
        formatter.endItem();
    }

    private void appendMatchStrings(String kind, String searchDescription, Vector patternList) {
        Enumeration subLoop = patternList.elements();
        PatternAtom nextAtom = null;
        // Each pass prints the atom carried over from the previous pass, then looks ahead for
        // another match. If one exists, it writes " or " and carries that atom into the next pass.
        // For atoms a and b of the same kind and description the output is 'a' or 'b'. With no
        // match nothing is written.
        do {
            nextAtom = nextMatchingAtom(kind, searchDescription, subLoop, nextAtom);
            if (nextAtom != null) {
                displayBuffer.append("'" + nextAtom.getMatchString() + "'");
            }
            nextAtom = nextMatchingAtom(kind, searchDescription, subLoop, null);
            if (nextAtom != null) {
                appendOr(searchDescription);
            }
        } while (nextAtom != null);
    }

    private PatternAtom nextMatchingAtom(String kind, String searchDescription, Enumeration enumeration, PatternAtom processed) {
        // A carried-over atom has already been taken from the enumeration, so it is returned
        // without advancing.
        if (processed != null) {
            return (processed);
        }
        while (enumeration.hasMoreElements()) {
            PatternAtom atom = (PatternAtom) enumeration.nextElement();
            if (atom.isOfType(kind) && atom.getSearchDescription().equals(searchDescription)) {
                return (atom);
            }
        }
        return (null);
    }

    private void appendAnd() {
        displayBuffer.append("; " + getLocalizedString("and") + " ");
    }

    private void appendCommaOr() {
        displayBuffer.append(", " + getLocalizedString("or") + " ");
    }

    private void appendOr(String searchDescription) {
        displayBuffer.append(" " + getLocalizedString("or") + " ");
    }

    /**
     * Matching is always judged against the starting directory, which is passed down the recursion
     * unchanged.
     */
    public List getFileList(Flexeraau0 rootDirectory) {
        return collectMatchingFiles(rootDirectory, rootDirectory);
    }

    private List collectMatchingFiles(Flexeraau0 currentDirectory, Flexeraau0 rootDirectory) {
        List collectedFiles = new ArrayList();
        // A root that does not exist, or that is a plain file, yields an empty list.
        if (!currentDirectory.exists() || currentDirectory.isFile()) {
            return collectedFiles;
        }
        String listOfSubfiles[] = currentDirectory.list();
        // A directory that can't be listed, such as one without read permission, adds nothing.
        if (listOfSubfiles == null) {
            return collectedFiles;
        }
        Flexeraau0 nextFile;
        for (int s = 0; s < listOfSubfiles.length; s++) {
            nextFile = new Flexeraau0(currentDirectory, listOfSubfiles[s]);
            if (isMatch(nextFile, rootDirectory)) {
                collectedFiles.add(nextFile);
            }
            // Directories are entered whether or not they matched, so a folder that fails the
            // tests can still add matching entries below it. Each entry comes before its own
            // descendants in the result.
            if (nextFile.isDirectory()) {
                collectedFiles.addAll(collectMatchingFiles(nextFile, rootDirectory));
            }
        }
        return collectedFiles;
    }

    public boolean isMatch(Flexeraau0 possibleMatch, Flexeraau0 rootDirectory) {
        return (matchesIncludes(possibleMatch, rootDirectory) && matchesExcludes(possibleMatch, rootDirectory));
    }

    private boolean matchesIncludes(Flexeraau0 possibleMatch, Flexeraau0 rootDirectory) {
        // Both kinds must pass. For a single kind, a list with no atoms of that kind passes;
        // otherwise at least one of those atoms must match.
        return (matchesAnyOfType("Folders", includePatterns, possibleMatch, rootDirectory) && matchesAnyOfType("Files", includePatterns, possibleMatch, rootDirectory));
    }

    private boolean matchesExcludes(Flexeraau0 possibleMatch, Flexeraau0 rootDirectory) {
        // For a directory only the Folders atoms are checked, so Files exclude atoms never affect
        // directories. For other entries both kinds must pass.
        if (possibleMatch.isDirectory()) {
            return allAtomsMatch("Folders", excludePatterns, possibleMatch, rootDirectory);
        } else {
            return allAtomsMatch("Folders", excludePatterns, possibleMatch, rootDirectory) && allAtomsMatch("Files", excludePatterns, possibleMatch, rootDirectory);
        }
    }

    private boolean matchesAnyOfType(String kind, Vector patternList, Flexeraau0 possibleMatch, Flexeraau0 rootDirectory) {
        int atomCount = 0;
        Enumeration iter = patternList.elements();
        while (iter.hasMoreElements()) {
            PatternAtom atom = (PatternAtom) iter.nextElement();
            if (atom.isOfType(kind)) {
                atomCount++;
                if (atom.matches(possibleMatch, rootDirectory)) {
                    return (true);
                }
            }
        }
        // Reached only when no atom of the kind matched. The result is true when the list had no
        // atoms of that kind and false when it had some. For example, two Files atoms that both
        // fail give false, while a list holding only Folders atoms gives true for Files.
        return (atomCount == 0);
    }

    private boolean allAtomsMatch(String kind, Vector patternList, Flexeraau0 possibleMatch, Flexeraau0 rootDirectory) {
        Enumeration iter = patternList.elements();
        while (iter.hasMoreElements()) {
            PatternAtom atom = (PatternAtom) iter.nextElement();
            // Fails at the first atom of the kind that does not match. Atoms of other kinds are
            // ignored, and a list without atoms of the kind returns true.
            if (atom.isOfType(kind) && !atom.matches(possibleMatch, rootDirectory)) {
                return (false);
            }
        }
        return (true);
    }

    public void setInstaller(Installer installer) {
    }

    private String getLocalizedString(String unlocalizedString) {
        // Builds a resource key by turning spaces into dots and lowercasing. For example, Folders
        // becomes Designer.Installer.SimplePatternMatcher.folders.
        unlocalizedString = unlocalizedString.replace(' ', '.');
        unlocalizedString = unlocalizedString.toLowerCase();
        return (IAResourceBundle.getValue("Designer.Installer.SimplePatternMatcher." + unlocalizedString));
    }

    public static StringBuffer getDisplayBuffer() {
        return (displayBuffer);
    }
}
