/*
 * Inherits all behavior from EntryActivity unchanged, under its own class name.
 */
package com.aldeto.artmall.wxapi;

public class WXPayEntryActivity extends EntryActivity {
}
