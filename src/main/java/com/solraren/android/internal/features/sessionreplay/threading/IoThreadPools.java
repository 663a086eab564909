/*
 * Creates one shared IoThreadPool with argument 0 and one logger tagged IOThreadPool, once, when
 * the class is first initialized.
 */
package com.solraren.android.internal.features.sessionreplay.threading;

import com.solraren.android.core.features.logging.Logger;

public abstract class IoThreadPools {

    public static final IoThreadPool ioThreadPool;
    public static final Logger logger;

    static {
        ioThreadPool = new IoThreadPool(0);
        logger = new Logger("IOThreadPool");
    }
}
