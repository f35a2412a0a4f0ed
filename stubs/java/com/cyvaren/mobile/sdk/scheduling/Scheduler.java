// Stand-in for the SDK's Scheduler, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.scheduling;

public class Scheduler {
}
