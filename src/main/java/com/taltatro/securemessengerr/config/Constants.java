/*
 * Holds app-wide settings for the XMPP server and the enums that tag packets, messages,
 * priorities, group members, roles and chat rows. The fields are static but not final. The JID
 * suffixes are built once when the class loads, so reassigning serverDomain later does not change
 * them.
 */
package com.taltatro.securemessengerr.config;

public class Constants {
    public static int port = 5222;
    public static String serverHost = "chat.example";
    public static String localHost = "localhost";
    public static String serverDomain = "chat.example";
    public static String dateTimeFormat = "yyyyMMddHHmmss";

    public static String groupExtraKey = "extra_is_group";

    public static String  userJidSuffix = "@"+serverDomain;
    public static String roomJidSuffix = "@conference."+serverDomain;
    public static String defaultJidSuffix = "@"+serverDomain;

    // message types
    public enum PacketType {
        Message,
        ContactUpdate,
        PublishReport,
        GroupInvite,
        AccountNotActive,
        LogoutNow
    }

    public enum MessageStatus{
        /**
         * Codes run from 0 to 5 in declaration order, matching each constant's ordinal.
         */
        unsent(0),
        sent(1),
        delivered(2),
        unread(3),
        read(4),
        read_sent(5);

        private final int code;

        MessageStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    public enum MessageKind{
        text,
        image,
    }

    public enum Priority {
        Low,Medium,High
    }

    public enum MemberType{
        admins,
        members;
    }

    public enum UserRole{
        /**
         * Roles carry string values: "0" for user and "1" for admin.
         */
        user("0"),
        admin("1");

        private String value = "";

        private UserRole(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum ChatRowType {
        sender, receiver, dateHeader, headerMsg
    }
}
