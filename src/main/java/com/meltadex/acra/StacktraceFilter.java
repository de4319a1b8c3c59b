/*
 * Filters directory listings to names ending in ".stacktrace"; the match is case-sensitive and the
 * directory argument plays no part.
 */
package com.meltadex.acra;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A FilenameFilter that returns true for all files ending with the extension ".stacktrace"
 * 
 */
class StacktraceFilter implements FilenameFilter {
    final YahoUncaughtExceptionHandler reporter;

    StacktraceFilter(YahoUncaughtExceptionHandler reporter) {
        this.reporter = reporter;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".stacktrace");
    }
}
