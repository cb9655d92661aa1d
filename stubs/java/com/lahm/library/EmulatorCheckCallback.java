// Stand-in for EasyProtector's EmulatorCheckCallback (com.lahm.library): told what made the check
// take the device for an emulator.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
