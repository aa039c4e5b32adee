/*
 * Runs one shell command and returns its standard output as text. The command goes through `-c` of
 * sh or su, output lines are joined without a trailing newline, and the method waits for the
 * process to exit before it returns.
 */
package com.callenia.lib.common.utils.adb;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ShellAdbUtil {

    /**
     * Carries only standard output. Standard error and the exit code are not recorded.
     */
    public static class CommandResult {
        public String successMsg;
    }

    /**
     * Runs the command with sh (su when isRoot) and collects its standard output in successMsg,
     * which stays null when the command cannot run.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        // Always returned non-null, so callers test successMsg rather than the result object
        // itself.
        CommandResult result = new CommandResult();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Puts a newline between lines only, so the output "a\nb\n" becomes "a\nb".
                    out.append(out.length() > 0 ? "\n" : "").append(line);
                }
            }
            // Called after standard output has been read to its end, so the process never waits on
            // a full output pipe.
            process.waitFor();
            result.successMsg = out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
