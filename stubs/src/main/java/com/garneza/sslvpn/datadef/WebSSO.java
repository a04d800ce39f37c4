// SSL-VPN SDK, plain stand-in: web single-sign-on settings of a resource (type only).
package com.garneza.sslvpn.datadef;

public class WebSSO {
}
