// Stand-in for the "Soldanor" real-time client (a Lightstreamer-style host, not rebuilt here): hands out the client's loggers.
package com.soldanor.log;

public interface LoggerProvider {
    Logger getLogger(String category);
}
