/*
 * Data-binding lookup that turns a layout resource id and an inflated view into the binding object
 * for that layout. A static table first maps each of the fourteen known layout ids to a small
 * internal number. getDataBinder then switches on that number and checks the root view's tag
 * string, which names the layout and its resource folder, before it builds the matching binding
 * class. Layouts that are not in the table give null.
 */
package ro.ralbenex.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.List;

import ro.ralbenex.android.binding.AccountInfoBindingImpl;
import ro.ralbenex.android.binding.AccountInfoBindingImpl2;
import ro.ralbenex.android.binding.AccountInfoOakBindingImpl;
import ro.ralbenex.android.binding.AccountInformationBinding;
import ro.ralbenex.android.binding.ContractRowBindingImpl;
import ro.ralbenex.android.binding.QmRowBindingImpl;
import ro.ralbenex.android.binding.QmRowCompactBindingImpl;
import ro.ralbenex.android.binding.QmRowCompactHeaderBinding;
import ro.ralbenex.android.binding.QuoteChartAltBindingImpl;
import ro.ralbenex.android.binding.QuoteChartBindingImpl;
import ro.ralbenex.android.binding.QuoteDetailCommonBinding2;
import ro.ralbenex.android.binding.QuoteItemBindingImpl;
import ro.ralbenex.android.binding.QuoteSummaryBindingImpl;
import ro.ralbenex.android.binding.SettingsQuotesBinding;
import ro.ralbenex.android.binding.TitleRowBindingImpl;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder treats as unknown, so each number must stay unique and positive.
   */
  private static final int LAYOUT_ACCOUNTINFOCQG = 1;

  private static final int LAYOUT_ACCOUNTINFOOAK = 2;

  private static final int LAYOUT_ACCOUNTINFOQOR = 3;

  private static final int LAYOUT_ACCOUNTINFORAN = 4;

  private static final int LAYOUT_FRAGMENTINFOTICKER = 5;

  private static final int LAYOUT_FRAGMENTQMSETTINGS = 6;

  private static final int LAYOUT_ITEMINFOTICKER = 7;

  private static final int LAYOUT_QMROW = 8;

  private static final int LAYOUT_QMROWCOMPACT = 9;

  private static final int LAYOUT_QMROWCOMPACTHEADER = 10;

  private static final int LAYOUT_QMROWMINIMAL = 11;

  private static final int LAYOUT_QMTITLEROW = 12;

  private static final int LAYOUT_QUOTEDETAIL = 13;

  private static final int LAYOUT_QUOTEDETAILCOMMON = 14;

  /**
   * The initial capacity matches the fourteen entries added in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Keys are the generated R.layout ids and values are the constants above; for example,
    // R.layout.qm_row maps to 8.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_info_cqg, LAYOUT_ACCOUNTINFOCQG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_info_oak, LAYOUT_ACCOUNTINFOOAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_info_qor, LAYOUT_ACCOUNTINFOQOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_info_ran, LAYOUT_ACCOUNTINFORAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_ticker, LAYOUT_FRAGMENTINFOTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qm_settings, LAYOUT_FRAGMENTQMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_info_ticker, LAYOUT_ITEMINFOTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qm_row, LAYOUT_QMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qm_row_compact, LAYOUT_QMROWCOMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qm_row_compact_header, LAYOUT_QMROWCOMPACTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qm_row_minimal, LAYOUT_QMROWMINIMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qm_title_row, LAYOUT_QMTITLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quote_detail, LAYOUT_QUOTEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quote_detail_common, LAYOUT_QUOTEDETAILCOMMON);
  }

  /**
   * Lists one other mapper, the data binding library's base-adapters mapper, created new on each
   * call.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips the switch and returns null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag is an error rather than a null result, because the tag picks the binding
      // class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag of the form folder/name_0 and otherwise throws
      // IllegalArgumentException naming the tag it got; for example, qm_row with tag
      // "layout/qm_row_0" gives QuoteItemBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTINFOCQG: {
          if("layout/account_info_cqg_0".equals(tag)) {
            return new AccountInfoOakBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for account_info_cqg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTINFOOAK: {
          if("layout/account_info_oak_0".equals(tag)) {
            return new AccountInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for account_info_oak is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTINFOQOR: {
          if("layout/account_info_qor_0".equals(tag)) {
            return new AccountInformationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for account_info_qor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTINFORAN: {
          if("layout/account_info_ran_0".equals(tag)) {
            return new AccountInfoBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for account_info_ran is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFOTICKER: {
          if("layout/fragment_info_ticker_0".equals(tag)) {
            return new SettingsQuotesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info_ticker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQMSETTINGS: {
          if("layout/fragment_qm_settings_0".equals(tag)) {
            return new QmRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qm_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINFOTICKER: {
          if("layout/item_info_ticker_0".equals(tag)) {
            return new QmRowCompactHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_info_ticker is invalid. Received: " + tag);
        }
        case  LAYOUT_QMROW: {
          if("layout/qm_row_0".equals(tag)) {
            return new QuoteItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qm_row is invalid. Received: " + tag);
        }
        case  LAYOUT_QMROWCOMPACT: {
          if("layout/qm_row_compact_0".equals(tag)) {
            return new QmRowCompactBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qm_row_compact is invalid. Received: " + tag);
        }
        case  LAYOUT_QMROWCOMPACTHEADER: {
          if("layout/qm_row_compact_header_0".equals(tag)) {
            return new ContractRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qm_row_compact_header is invalid. Received: " + tag);
        }
        case  LAYOUT_QMROWMINIMAL: {
          if("layout/qm_row_minimal_0".equals(tag)) {
            return new QuoteSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qm_row_minimal is invalid. Received: " + tag);
        }
        case  LAYOUT_QMTITLEROW: {
          if("layout/qm_title_row_0".equals(tag)) {
            return new TitleRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qm_title_row is invalid. Received: " + tag);
        }
        // quote_detail has two variants: the default-folder tag gives QuoteChartBindingImpl and
        // the layout-land tag gives QuoteChartAltBindingImpl.
        case  LAYOUT_QUOTEDETAIL: {
          if("layout/quote_detail_0".equals(tag)) {
            return new QuoteChartBindingImpl(bindingComponent, view);
          }
          if("layout-land/quote_detail_0".equals(tag)) {
            return new QuoteChartAltBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for quote_detail is invalid. Received: " + tag);
        }
        // This is the last case, so a new layout needs a constant, a table entry and a case
        // checking its tag.
        case  LAYOUT_QUOTEDETAILCOMMON: {
          if("layout/quote_detail_common_0".equals(tag)) {
            return new QuoteDetailCommonBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for quote_detail_common is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the table, because every known case either returns or
    // throws.
    return null;
  }

  /**
   * Multi-root variant that checks only the first view's tag and returns null every time; it
   * throws only when the layout is known and that tag is missing.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
