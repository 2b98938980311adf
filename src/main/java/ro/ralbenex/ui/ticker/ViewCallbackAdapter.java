/*
 * Adapts a ViewContract to Refreshable: refresh just asks the wrapped view to render.
 */
package ro.ralbenex.ui.ticker;

public final class ViewCallbackAdapter implements Refreshable {

    private final ViewContract view;

    public ViewCallbackAdapter(ViewContract mView) {
        view = mView;
    }

    @Override
    public void refresh() {
        this.view.render();
    }
}
