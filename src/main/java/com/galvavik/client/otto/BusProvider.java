package com.galvavik.client.otto;

import com.squareup.otto.Bus;

/**
 * The app's one event bus. Otto's default Bus requires post, register and unregister on the main
 * thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
