// Stand-in for the Android in-app billing library's TransactionDetails: no billing service here, so no purchase ever produces one.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
