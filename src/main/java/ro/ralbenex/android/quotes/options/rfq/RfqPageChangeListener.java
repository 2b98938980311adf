package ro.ralbenex.android.quotes.options.rfq;

import b.q.a.k;

/**
 * Process the page change event
 */
class RfqPageChangeListener implements k {

	final RfqFragment owner;

	RfqPageChangeListener(RfqFragment rfqFragment) {
		this.owner = rfqFragment;
	}

	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void b(int state) {

	}

	/**
	 * Records the selected tab so deliver() routes symbols to it and a recreated view reopens it.
	 */
	@Override
	public void c(int position) {
		System.out.println("RFQ Tab Page Changed  " + position);
		this.owner.currentTab = position;
	}
}
