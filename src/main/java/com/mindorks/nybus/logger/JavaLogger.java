/*
 * Writes each log message as one line to standard output.
 */
package com.mindorks.nybus.logger;

public class JavaLogger implements Logger {

    @Override
    public void log(String message) {
        System.out.println(message);
    }

}
