package com.dortavex.SaveTheShips;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The app's saved settings, kept from launch to launch: one RecordStore a key, its value in record
 * 1.
 */
public final class SettingsStore {

    public static void save(String key, String value) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(key, true);
        byte[] data = value.getBytes();
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    /**
     * Gives "" for a key never saved.
     */
    public static String load(String key) throws RecordStoreException {
        RecordStore store;
        try {
            store = RecordStore.openRecordStore(key, false);
        } catch (RecordStoreNotFoundException e) {
            return "";
        }
        String value = new String(store.getRecord(1));
        store.closeRecordStore();
        return value;
    }
}
