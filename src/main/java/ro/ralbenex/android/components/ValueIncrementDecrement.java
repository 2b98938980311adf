/*
 * Compound view made of a label, a text field and left and right image buttons, inflated from its
 * own layout. The constructor wires both buttons to one ValueButtonClickListener and reads the
 * label text and size from styled attributes. Most other methods forward to the label, the field
 * or the buttons. setValueType sets the field's input type, filter and width by the kind of value.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.android.AttrIds;

public class ValueIncrementDecrement extends FrameLayout {
	
	private TextView labelView;
	private ValueButtonClickListener clickListener;
	PriceActionListener listener;
	private ImageView leftButton;
	private ImageView rightButton;
	CVSEditText textField;
	
	public ValueIncrementDecrement(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.value_increment_decrement, this);

		clickListener = new ValueButtonClickListener(this, null);
		
		labelView = (TextView) findViewById(R.id.label);
		textField = (CVSEditText) findViewById(R.id.textField);

		leftButton = (ImageView) findViewById(R.id.leftButton);
		rightButton = (ImageView) findViewById(R.id.rightButton);
		
		// The field defaults to whole-number input until setValueType changes it.
		textField.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		textField.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// Layout editor previews skip the tag and the click wiring. At run time the field's tag is
		// this view's id.
		if (!isInEditMode()) {
			textField.setTag(getId());
			leftButton.setOnClickListener(clickListener);
			rightButton.setOnClickListener(clickListener);
		}

		// Index 0 of the attribute set is the label text and index 1 is its size.
		TypedArray styles = context.obtainStyledAttributes(attrs, AttrIds.paddingAttrs);

		String label = styles.getString(0);
        // The pixel dimension is divided by the scaled density to get sp, so 30 px at density 2.0
        // gives 15 sp. The 0.15 default applies when the attribute is absent.
        float textSize = styles.getDimension(1, 0.15F) / (getResources().getDisplayMetrics().scaledDensity);

        // The size is applied only together with a label.
        if (label != null && !isInEditMode()) {
	        labelView.setText(label);
	        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

		styles.recycle();
	}
	

	public void setLabelVisible(boolean show) {
		labelView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The editor action listener goes to the field through CVSEditText's own setter, not the
	 * TextView one.
	 */
	public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
		((CVSEditText)textField).setEditorActionListener(editorActionListener);
	}
	
	public void setValueType(FieldKind type){
		// By ordinal: 0 takes text, 1 whole numbers, 2 decimals with two fraction digits
		switch (type.ordinal()) {
		case 0:
			textField.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 1:
			textField.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Decimals also get a filter built with 100000 and 2. This filter stays on the field
			// if the type later changes.
			textField.setFilters(new InputFilter[]{new DecimalInputFilter(100000, 2)});
			break;
		default:
			textField.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
		
		// The text kind takes the price width, and both numeric kinds take the quantity width.
		switch (type.ordinal()) {
		case 0:
			textField.setWidth(getResources().getDimensionPixelSize(R.dimen.editor_price_width));
			break;
		case 2:
		case 1:
			textField.setWidth(getResources().getDimensionPixelSize(R.dimen.editor_quantity_width));
			break;
		default:
			textField.setWidth(getResources().getDimensionPixelSize(R.dimen.editor_price_width));
			break;
		}
	}
	
	public String getText() {
		return textField.getText().toString();
	}
	
	public void setTextColor(int color) {
		labelView.setTextColor(color);
		textField.setTextColor(color);
	}
	
	public void addTextWatcher(TextWatcher watcher){
		textField.addTextChangedListener(watcher);
	}	
	
	/**
	 * Overridden so that focus listeners attach to the inner field rather than this frame.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		textField.setOnFocusChangeListener(listener);
	}
	
	public void setLabel(String label){
		labelView.setText(label);
	}
	
	public void setSelectionPosition(int position){
		textField.setSelection(position);
	}
	
	public void requestTextFocus(){
		textField.requestFocus();
	}
	
	public void setText(String text){
		textField.setText(text);
	}
	
	public void setLeftIcon(Drawable resource){
		leftButton.setImageDrawable(resource);
	}
	
	public void setRightIcon(Drawable resource){
		rightButton.setImageDrawable(resource);
	}
	
	public void setListener(PriceActionListener listener){
		this.listener = listener;
	}

} // End: class ValueIncrementDecrement
