package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the InstallAnywhere custom code API (the host can't be had here): the
 * installer's side, holding its variables.
 */
public class InstallerProxy {
    private static final Pattern VARIABLE = Pattern.compile("\\$([^$]+)\\$");

    private final Map<String, String> variables;

    public InstallerProxy(Map<String, String> variables) {
        this.variables = variables;
    }

    /** Each $NAME$ becomes the installer variable NAME; an unknown one becomes "". */
    public String substitute(String text) {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer substituted = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(substituted, Matcher.quoteReplacement(variables.getOrDefault(m.group(1), "")));
        }
        m.appendTail(substituted);
        return substituted.toString();
    }
}
