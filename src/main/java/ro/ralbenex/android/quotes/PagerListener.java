package ro.ralbenex.android.quotes;

import java.lang.ref.WeakReference;

class PagerListener
        implements b.q.a.k
{
    WeakReference ref;
    final QuotesMonitorFragment owner;

    PagerListener(QuotesMonitorFragment carrier)
    {
        ref = new WeakReference<>(carrier);
        this.owner = (QuotesMonitorFragment) ref.get();
    }

    @Override
    public void a(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void b(int state)
    {
    }

    @Override
    public void c(int position)
    {
        if (!owner.resumed)
        {
            return;
        }
        if (QMPageManager.getInstance().getPosition() != position)
        {
            QMPageManager.getInstance().setPosition(position);
            QMPageManager.getInstance().onPageChanged();
            owner.navigationView.setSelectedPosition(position);
        }
        owner.showCurrentPage();
    }
}
