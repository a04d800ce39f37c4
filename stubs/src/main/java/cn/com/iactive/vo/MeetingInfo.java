// iActive meeting SDK, plain stand-in: the parameters of a meeting to join.
package cn.com.iactive.vo;

public class MeetingInfo {
    public String head;
    public String srvIP;
    public String username;
    public String userpass;
    public int roomId;
    public int isAnonymous;
    public int serverUTF8;

    public MeetingInfo() {
    }
}
