/*
 * Stand-in for the IGAWorks AdPOPcorn offer wall SDK (ad service, not served here).
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
    void OnAgreePrivacy();

    void OnClosedOfferWallPage();
}
