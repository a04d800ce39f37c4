// SSL-VPN SDK, plain stand-in: marker type of a VPN resource description (no member is called
// through it).
package com.garneza.sslvpn;

public interface IBaseResourceInfo {
}
