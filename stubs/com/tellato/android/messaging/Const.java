// Stand-in for the tellato messaging library's Const: the interface its receivers implement; the app
// uses none of its members.
package com.tellato.android.messaging;

public interface Const {
}
