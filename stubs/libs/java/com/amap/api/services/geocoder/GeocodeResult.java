// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a forward geocode.
package com.amap.api.services.geocoder;

/**
 * The answer to a forward geocode (address to point). The app only implements the callback that
 * receives it and never asks for one, so it carries nothing.
 */
public class GeocodeResult {
}
