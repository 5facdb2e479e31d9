// Stand-in for Play services common: the token naming an API a client is built for.
package com.google.android.gms.common.api;

public final class Api {
}
