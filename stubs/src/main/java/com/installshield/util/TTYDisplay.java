package com.installshield.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/*
 * Stand-in for InstallShield's console display (the host can't be had here): prompts on
 * standard output, answers from standard input.
 */
public class TTYDisplay {
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    private String indent = "";

    public void setBaseIndent(int indent) {
        this.indent = " ".repeat(indent);
    }

    /** Reads a line; an empty one gives the default. The end of input throws UncheckedIOException. */
    public String prompt(String text, String defaultValue) {
        System.out.print(indent + text + " [" + defaultValue + "] ");
        System.out.flush();
        try {
            String line = in.readLine();
            if (line == null) {
                throw new EOFException("end of input");
            }
            return line.isEmpty() ? defaultValue : line;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
