/*
 * Holds string names for app events and broadcast actions, plus two small event types. Each
 * constant's text is the key that senders and receivers must share exactly.
 */
package cn.lanmeto.god.utils;

public class EventConstants {

    /**
     * Every value in this group equals its constant's name, so each string is case-sensitive as
     * written, for example "teamClosed".
     */
    public static class EventNames {
        public static final String CITY_CHANGED = "CITY_CHANGED";
        public static final String COMMENT_ADDED = "COMMENT_ADDED";
        public static final String COMMENT_CANCELED = "COMMENT_CANCELED";
        public static final String GO_DESKTOP = "GO_DESKTOP";
        public static final String HOME_PAGE_LOADED = "HOME_PAGE_LOADED";
        public static final String LOGIN_FINISH = "LOGIN_FINISH";
        public static final String MALL_NAME_CHANGED = "MALL_NAME_CHANGED";
        public static final String MALL_SELECTED = "MALL_SELECTED";
        public static final String ORDER_UPDATED = "ORDER_UPDATED";
        public static final String PAGE_PAUSE = "PAGE_PAUSE";
        public static final String PAGE_STOP = "PAGE_STOP";
        public static final String PAY_SUCCESS = "PAY_SUCCESS";
        public static final String REFRESH = "REFRESH";
        public static final String REFRESH_MY_SPELL = "REFRESH_MY_SPELL";
        public static final String REFRESH_RECOMMEND = "REFRESH_RECOMMEND";
        public static final String REFRESH_SHOPPING_CART = "REFRESH_SHOPPING_CART";
        public static final String RELOAD_PAGE = "RELOAD_PAGE";
        public static final String REWARD_ASSISTANT_CLOSED = "REWARD_ASSISTANT_CLOSED";
        public static final String VOUCHER_CHANGED = "VOUCHER_CHANGED";
        public static final String teamClosed = "teamClosed";
    }

    /**
     * Two of these actions carry the app's package prefix and the other four are bare names;
     * receivers must match the full text.
     */
    public static class ActionConstants {
        public static final String CLOSE_PAGE = "CLOSE_PAGE";
        public static final String CLOSE_PAY_PAGE = "CLOSE_PAY_PAGE";
        public static final String LOCATION_CHANGED = "LOCATION_CHANGED";
        public static final String LOCATION_UPDATED = "LOCATION_UPDATED";
        public static final String LOGIN_SUCCESS = "cn.lanmeto.god.LOGIN_SUCCESS";
        public static final String UPLOAD_LOCATION = "cn.lanmeto.god.UPLOAD_LOCATION";
    }

    public static class Event {
        public static final String CLOSE_ORDER_LIST = "CLOSE_ORDER_LIST";
    }

    /**
     * Has no fields, so an instance carries nothing beyond its type.
     */
    public static class UserInfoEvent {
    }

    /**
     * Carries a cart count set once at construction, with no setter.
     */
    public static class CartCountEvent {
        private int count;

        public CartCountEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
