/*
 * Holds fourteen string LiveData values for the Oak provider's account information screen, each
 * starting as an empty string. The constructor creates them once and puts them into a read-only
 * map under short keys. It then reads the same instances back into final fields that the getters
 * expose. getFieldMap hands that map to the parent class, so keyed access and the getters reach
 * the very same objects. Twelve keys come in pairs ending _R and _S, matched to fields named
 * ...RecvData and ...SentData; WOM and EF stand alone.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Extends AccountInfoViewModel so that AccountInfoFragment can keep it in its viewModel field and
 * call the shared methods on it.
 */
public final class AccountInfoOakViewModel extends AccountInfoViewModel {

    /**
     * Key-to-LiveData map built in the constructor; the fields below point at its values and are
     * not separate copies.
     */
    private final Map liveDataMap;
    /**
     * Declared as LiveData although each holds a MutableLiveData, so the getters hand out a
     * read-only type while the map holds the same mutable objects.
     */
    private final LiveData oteRecvData;
    private final LiveData lovRecvData;
    private final LiveData sovRecvData;
    private final LiveData blRecvData;
    private final LiveData lvRecvData;
    private final LiveData meRecvData;
    private final LiveData oteSentData;
    private final LiveData lovSentData;
    private final LiveData sovSentData;
    private final LiveData blSentData;
    private final LiveData lvSentData;
    private final LiveData meSentData;
    private final LiveData efData;
    private final LiveData womData;

    @Override
    protected Map getFieldMap() {
        return liveDataMap;
    }

    @Override
    public LiveData getEf() {
        return efData;
    }

    public final LiveData getBlSentData() {
        return blSentData;
    }

    public final LiveData getBlRecvData() {
        return blRecvData;
    }

    public final LiveData getLvSentData() {
        return lvSentData;
    }

    public final LiveData getLvRecvData() {
        return lvRecvData;
    }

    public final LiveData getLovSentData() {
        return lovSentData;
    }

    public final LiveData getLovRecvData() {
        return lovRecvData;
    }

    public final LiveData getMeSentData() {
        return meSentData;
    }

    public final LiveData getMeRecvData() {
        return meRecvData;
    }

    public final LiveData getOteSentData() {
        return oteSentData;
    }

    public final LiveData getOteRecvData() {
        return oteRecvData;
    }

    public final LiveData getSovSentData() {
        return sovSentData;
    }

    public final LiveData getSovRecvData() {
        return sovRecvData;
    }

    public final LiveData getWomData() {
        return womData;
    }

    public AccountInfoOakViewModel() {
        // The array size, 14, must match the number of pairs filled below; an unfilled slot would
        // stay null when passed to mapOf.
        Pair[] pairs = new Pair[14];
        // Each key gets its own new MutableLiveData starting at an empty string, so bound text
        // shows empty instead of null before data arrives; reusing the local variable shares
        // nothing, because a new object is assigned each time.
        MutableLiveData liveData = new MutableLiveData("");
        pairs[0] = new Pair("OTE_R", liveData);
        liveData = new MutableLiveData("");
        pairs[1] = new Pair("LOV_R", liveData);
        liveData = new MutableLiveData("");
        pairs[2] = new Pair("SOV_R", liveData);
        liveData = new MutableLiveData("");
        pairs[3] = new Pair("BL_R", liveData);
        liveData = new MutableLiveData("");
        pairs[4] = new Pair("LV_R", liveData);
        liveData = new MutableLiveData("");
        pairs[5] = new Pair("ME_R", liveData);
        liveData = new MutableLiveData("");
        pairs[6] = new Pair("OTE_S", liveData);
        liveData = new MutableLiveData("");
        pairs[7] = new Pair("LOV_S", liveData);
        liveData = new MutableLiveData("");
        pairs[8] = new Pair("SOV_S", liveData);
        liveData = new MutableLiveData("");
        pairs[9] = new Pair("BL_S", liveData);
        liveData = new MutableLiveData("");
        pairs[10] = new Pair("LV_S", liveData);
        liveData = new MutableLiveData("");
        pairs[11] = new Pair("ME_S", liveData);
        liveData = new MutableLiveData("");
        pairs[12] = new Pair("WOM", liveData);
        liveData = new MutableLiveData("");
        pairs[13] = new Pair("EF", liveData);
        // mapOf keeps the later value when a key repeats; all fourteen keys here are distinct, so
        // every pair is kept.
        liveDataMap = MapsKt.mapOf(pairs);

        // The lookups must follow the map's construction. A missing key throws
        // NullPointerException and fails construction; with the keys above, every lookup succeeds.
        // The nested else chain lets the compiler prove that each final field is assigned exactly
        // once on the path that does not throw.
        Object value = liveDataMap.get("OTE_R");
        if (value == null) {
            throw new NullPointerException();
        } else {
            oteRecvData = (LiveData)value;
            value = liveDataMap.get("LOV_R");
            if (value == null) {
                throw new NullPointerException();
            } else {
                lovRecvData = (LiveData)value;
                value = liveDataMap.get("SOV_R");
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    sovRecvData = (LiveData)value;
                    value = liveDataMap.get("BL_R");
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        blRecvData = (LiveData)value;
                        value = liveDataMap.get("LV_R");
                        if (value == null) {
                            throw new NullPointerException();
                        } else {
                            lvRecvData = (LiveData)value;
                            value = liveDataMap.get("ME_R");
                            if (value == null) {
                                throw new NullPointerException();
                            } else {
                                meRecvData = (LiveData)value;
                                value = liveDataMap.get("OTE_S");
                                if (value == null) {
                                    throw new NullPointerException();
                                } else {
                                    oteSentData = (LiveData)value;
                                    value = liveDataMap.get("LOV_S");
                                    if (value == null) {
                                        throw new NullPointerException();
                                    } else {
                                        lovSentData = (LiveData)value;
                                        value = liveDataMap.get("SOV_S");
                                        if (value == null) {
                                            throw new NullPointerException();
                                        } else {
                                            sovSentData = (LiveData)value;
                                            value = liveDataMap.get("BL_S");
                                            if (value == null) {
                                                throw new NullPointerException();
                                            } else {
                                                blSentData = (LiveData)value;
                                                value = liveDataMap.get("LV_S");
                                                if (value == null) {
                                                    throw new NullPointerException();
                                                } else {
                                                    lvSentData = (LiveData)value;
                                                    value = liveDataMap.get("ME_S");
                                                    if (value == null) {
                                                        throw new NullPointerException();
                                                    } else {
                                                        meSentData = (LiveData)value;
                                                        // EF is read before WOM, the reverse of their
                                                        // insertion order; order has no effect on map
                                                        // lookups.
                                                        value = liveDataMap.get("EF");
                                                        if (value == null) {
                                                            throw new NullPointerException();
                                                        } else {
                                                            efData = (LiveData)value;
                                                            value = liveDataMap.get("WOM");
                                                            if (value == null) {
                                                                throw new NullPointerException();
                                                            } else {
                                                                womData = (LiveData)value;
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
