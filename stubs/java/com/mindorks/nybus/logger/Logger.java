// Stand-in for NYBus (com.mindorks:nybus), which no registry serves: where the bus writes its log lines.
package com.mindorks.nybus.logger;

public interface Logger {
    void log(String message);
}
