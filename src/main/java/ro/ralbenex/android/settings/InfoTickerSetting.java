/*
 * Info ticker setting, which loads and saves entirely through the ticker settings store and
 * creates that store if none is set. The destination only decides whether to save at all. Every
 * destination except ExitWithoutSave ends in the same store save with saveCallback, so server and
 * device are not told apart here.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import org.jetbrains.annotations.NotNull;

import ro.ralbenex.request.TickerSettingsStore;

public final class InfoTickerSetting extends AbstractSetting
{
    public InfoTickerSetting (@NotNull SettingListener listener,
                              @NotNull Handler mainThreadHandler)
    {
        super(SettingType.InfoTickerSetting, listener, mainThreadHandler);
    }

    @Override
    public void load(boolean b)
    {
        // The store may be unset, so one is created and installed before loading.
        if ( TickerSettingsStore.getInstance() == null )
        {
            TickerSettingsStore.setInstance(new TickerSettingsStore());
        }

        TickerSettingsStore.getInstance().loadTickerSettings(this.loadCallback);
    }

    @Override
    public void save(@NotNull SettingsDestination dest)
    {
        switch (dest) {
            // Returns before any save, so saveCallback never fires and the listener hears nothing
            // for this setting.
            case ExitWithoutSave:
                return;

            case Device:
                if ( TickerSettingsStore.getInstance() == null )
                {
                    TickerSettingsStore.setInstance(new TickerSettingsStore());
                }

                break;

            case Server:
                if ( TickerSettingsStore.getInstance() == null )
                {
                    TickerSettingsStore.setInstance(new TickerSettingsStore());
                }

                break;

            case ServerAndDevice:
                if ( TickerSettingsStore.getInstance() == null )
                {
                    TickerSettingsStore.setInstance(new TickerSettingsStore());
                }

                break;
        }

        // Reached by the Device, Server and ServerAndDevice cases, each of which has ensured the
        // store exists.
        TickerSettingsStore.getInstance().saveTickerSettings(this.saveCallback);
    }
}
