package com.lordenor.qwapp.shopstub;

/** One area's requests; listed in ShopServer.ROUTES and registered once when the server is made. */
public interface ShopRoutes {
    void register(ShopServer s);
}
