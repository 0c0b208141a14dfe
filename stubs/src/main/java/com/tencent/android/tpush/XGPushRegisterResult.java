// Stand-in for the XG push SDK's register result type (a parameter of XGPushBaseReceiver.onRegisterResult).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
