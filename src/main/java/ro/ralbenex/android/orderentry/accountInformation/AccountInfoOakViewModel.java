package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.x;
import androidx.lifecycle.z;

import java.util.Map;

/**
 * View model for the Oak layout. It has fourteen text fields keyed by short codes: a received (_R)
 * and a sent (_S) value for six quantities, plus WOM and EF. Each field starts as an empty string.
 */
public final class AccountInfoOakViewModel extends AccountInfoViewModel {

    private final Map liveDataMap;
    private final x oteRecvData;
    private final x lovRecvData;
    private final x sovRecvData;
    private final x blRecvData;
    private final x lvRecvData;
    private final x meRecvData;
    private final x oteSentData;
    private final x lovSentData;
    private final x sovSentData;
    private final x blSentData;
    private final x lvSentData;
    private final x meSentData;
    private final x efData;
    private final x womData;

    @Override
    protected Map getFieldMap() {
        return liveDataMap;
    }

    @Override
    public x getEfData() {
        return efData;
    }

    public final x getBlSentData() {
        return blSentData;
    }

    public final x getBlRecvData() {
        return blRecvData;
    }

    public final x getLvSentData() {
        return lvSentData;
    }

    public final x getLvRecvData() {
        return lvRecvData;
    }

    public final x getLovSentData() {
        return lovSentData;
    }

    public final x getLovRecvData() {
        return lovRecvData;
    }

    public final x getMeSentData() {
        return meSentData;
    }

    public final x getMeRecvData() {
        return meRecvData;
    }

    public final x getOteSentData() {
        return oteSentData;
    }

    public final x getOteRecvData() {
        return oteRecvData;
    }

    public final x getSovSentData() {
        return sovSentData;
    }

    public final x getSovRecvData() {
        return sovRecvData;
    }

    public final x getWomData() {
        return womData;
    }

    public AccountInfoOakViewModel() {
        // The array size must equal the number of pairs added below. Adding a field means growing
        // the array, adding a pair and adding a lookup.
        e.e_2[] pairs = new e.e_2[14];
        z liveData = new z("");
        pairs[0] = new e.e_2("OTE_R", liveData);
        liveData = new z("");
        pairs[1] = new e.e_2("LOV_R", liveData);
        liveData = new z("");
        pairs[2] = new e.e_2("SOV_R", liveData);
        liveData = new z("");
        pairs[3] = new e.e_2("BL_R", liveData);
        liveData = new z("");
        pairs[4] = new e.e_2("LV_R", liveData);
        liveData = new z("");
        pairs[5] = new e.e_2("ME_R", liveData);
        liveData = new z("");
        pairs[6] = new e.e_2("OTE_S", liveData);
        liveData = new z("");
        pairs[7] = new e.e_2("LOV_S", liveData);
        liveData = new z("");
        pairs[8] = new e.e_2("SOV_S", liveData);
        liveData = new z("");
        pairs[9] = new e.e_2("BL_S", liveData);
        liveData = new z("");
        pairs[10] = new e.e_2("LV_S", liveData);
        liveData = new z("");
        pairs[11] = new e.e_2("ME_S", liveData);
        liveData = new z("");
        pairs[12] = new e.e_2("WOM", liveData);
        liveData = new z("");
        pairs[13] = new e.e_2("EF", liveData);
        // Each field is read back out of the map instead of holding its own copy. This way the
        // getters and the map share one LiveData per key.
        liveDataMap = e.j.b_2.f(pairs);

        Object value = liveDataMap.get("OTE_R");
        // A key missing from the map fails construction at once with a NullPointerException. A
        // missing field therefore never shows up later as null.
        if (value == null) {
            throw new NullPointerException();
        } else {
            oteRecvData = (x)value;
            value = liveDataMap.get("LOV_R");
            if (value == null) {
                throw new NullPointerException();
            } else {
                lovRecvData = (x)value;
                value = liveDataMap.get("SOV_R");
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    sovRecvData = (x)value;
                    value = liveDataMap.get("BL_R");
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        blRecvData = (x)value;
                        value = liveDataMap.get("LV_R");
                        if (value == null) {
                            throw new NullPointerException();
                        } else {
                            lvRecvData = (x)value;
                            value = liveDataMap.get("ME_R");
                            if (value == null) {
                                throw new NullPointerException();
                            } else {
                                meRecvData = (x)value;
                                value = liveDataMap.get("OTE_S");
                                if (value == null) {
                                    throw new NullPointerException();
                                } else {
                                    oteSentData = (x)value;
                                    value = liveDataMap.get("LOV_S");
                                    if (value == null) {
                                        throw new NullPointerException();
                                    } else {
                                        lovSentData = (x)value;
                                        value = liveDataMap.get("SOV_S");
                                        if (value == null) {
                                            throw new NullPointerException();
                                        } else {
                                            sovSentData = (x)value;
                                            value = liveDataMap.get("BL_S");
                                            if (value == null) {
                                                throw new NullPointerException();
                                            } else {
                                                blSentData = (x)value;
                                                value = liveDataMap.get("LV_S");
                                                if (value == null) {
                                                    throw new NullPointerException();
                                                } else {
                                                    lvSentData = (x)value;
                                                    value = liveDataMap.get("ME_S");
                                                    if (value == null) {
                                                        throw new NullPointerException();
                                                    } else {
                                                        meSentData = (x)value;
                                                        // EF is looked up before WOM, the reverse of the
                                                        // order they were inserted. Order does not matter
                                                        // here, since every key is read exactly once.
                                                        value = liveDataMap.get("EF");
                                                        if (value == null) {
                                                            throw new NullPointerException();
                                                        } else {
                                                            efData = (x)value;
                                                            value = liveDataMap.get("WOM");
                                                            if (value == null) {
                                                                throw new NullPointerException();
                                                            } else {
                                                                womData = (x)value;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
