package com.ralvivo.labelprinter.common.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * shell相关工具类
 */
public class ShellUtils {

    /**
     * Static helpers only. Reflective construction also throws.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令
     *
     * @param command          命令
     * @param isRoot           是否需要root权限执行
     * @return 执行结果
     */
    public static CommandResult execCmd(final String command, final boolean isRoot) {
        // Every shorter overload ends in the array form and defaults isNeedResultMsg to true.
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands         命令列表
     * @param isRoot           是否需要root权限执行
     * @return 执行结果
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRoot) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands         命令数组
     * @param isRoot           是否需要root权限执行
     * @return 执行结果
     */
    public static CommandResult execCmd(final String[] commands, final boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param command          命令
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return 执行结果
     */
    public static CommandResult execCmd(final String command,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令列表
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return 执行结果
     */
    public static CommandResult execCmd(final List<String> commands,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        return execCmd(
                commands == null ? null : commands.toArray(new String[]{}), isRoot,
                isNeedResultMsg
        );
    }

    /**
     * 执行命令
     *
     * @param commands         命令数组
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return 执行结果
     */
    public static CommandResult execCmd(final String[] commands,
                                        final boolean isRoot,
                                        final boolean isNeedResultMsg) {
        // The result stays -1 when commands are null or empty, or when an exception hits before
        // waitFor returns.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // All commands go to one shell's stdin, so state such as the working directory carries
            // from one to the next.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped and the remaining commands still run.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // exit closes the shell so waitFor can return. Without it the call would block.
            os.writeBytes("exit\n");
            os.flush();

            // Both outputs are read to their end before waitFor, the error output on a thread of
            // its own, so the shell never blocks on a full pipe. readLine drops line breaks, so
            // lines are joined with nothing between them, e.g. "a" and "b" become "ab". When
            // isNeedResultMsg is false, the output is dropped and both messages stay null.
            StringBuilder output = new StringBuilder();
            StringBuilder errors = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            Thread errorReader = readLines(errorResult, errors);
            String line;
            while ((line = successResult.readLine()) != null) output.append(line);
            errorReader.join();
            // This is the shell's exit status, which after a bare exit is the status of the last
            // command run.
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = output;
                errorMsg = errors;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(os, successResult, errorResult);
            // Runs on every path, after the streams are closed.
            if (process != null) process.destroy();
        }

        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }

    private static Thread readLines(final BufferedReader reader, final StringBuilder text) {
        Thread thread = new Thread(() -> {
            try {
                String line;
                while ((line = reader.readLine()) != null) text.append(line);
            } catch (IOException ignored) {
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {
        /**
         * -1 means no exit code was obtained. The messages are null when they were not requested
         * or not reached.
         */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(final int result, final String successMsg, final String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
