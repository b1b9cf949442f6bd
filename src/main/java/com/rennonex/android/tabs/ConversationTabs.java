/*
 * Three conversation tabs, each with a string value from "0" to "2". toString returns the
 * constant's name, not that value.
 */
package com.rennonex.android.tabs;

public class ConversationTabs {

    public enum ConversationTab {
        TAB1("0"), TAB2("1"), TAB3("2");

        public String value;

        ConversationTab(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
