package app.scm.common;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;

/**
 * DialogBuilder
 */
public class DialogBuilder {

	/** title */
	private String title;
	/** message. */
	private String message;
	/** second message */
	private String secondMessage;
	/** third message */
	private String thirdMessage;
	/** positive text */
	private String positiveText;
	/** negative text */
	private String negativeText;
	/** center text */
	private String centerText;

	/** positiveListener */
	OnClickListener positiveListener;
	/** negativeListener */
	OnClickListener negativeListener;
	/** centerListener */
	OnClickListener centerListener;

	/** context */
	private final Context context;
	/** layout style */
	private int style;

	/**
	 * The edit field is used only by styles 0 and 5.
	 */
	private boolean editable;
	private String editText;

	private InputFilter[] inputFilters = null;

	/**
	 * DialogBuilder
	 * 
	 * @param context
	 *          the context
	 * @param s
	 *          the layout style
	 */
	public DialogBuilder(Context context, int s) {
		// Style 0–5 picks the layout. Any other value gets the default layout but none of the
		// style-specific field or button setup.
		this.context = context;
		this.style = s;
	}

	/**
	 * setTitle
	 * 
	 * @param title
	 *          the title
	 * @return
	 */
	public DialogBuilder setTitle(int title) {
		// The resource must be plain text. getText returns a CharSequence, and styled text fails
		// the String cast. The same applies to every int setter here.
		this.title = (String) context.getText(title);
		return this;
	}

	/**
	 * setPositiveButton
	 * 
	 * @param positiveButtonText
	 *          the positive text
	 * @param listener
	 *          the OnClickListener
	 * @return
	 */
	public DialogBuilder setPositiveButton(int positiveButtonText, final OnClickListener listener) {
		this.positiveText = (String) context.getText(positiveButtonText);
		this.positiveListener = listener;
		return this;
	}

	/**
	 * setTitle
	 * 
	 * @param title
	 *          by String
	 * @return
	 */
	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * setPositiveButton
	 * 
	 * @param positiveButtonText
	 *          the positive text by String
	 * @param listener
	 *          OnClickListener
	 * @return
	 */
	public DialogBuilder setPositiveButton(String positiveButtonText, final OnClickListener listener) {
		this.positiveText = positiveButtonText;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * set Editable
	 * 
	 * @param flag
	 *          whether the edit field is shown
	 * @return
	 */
	public DialogBuilder setEditable(boolean flag) {
		this.editable = flag;
		return this;
	}

	public DialogBuilder setInputFilters(InputFilter[] inputFilters) {
		this.inputFilters = inputFilters;
		return this;
	}

	/**
	 * INVISIBLE, not GONE, so a hidden field still takes its space.
	 */
	public void setFieldVisible(EditText et, boolean isVisible) {
		if (isVisible) {
			et.setVisibility(View.VISIBLE);
		} else {
			et.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * create the dialog
	 * 
	 * @return the dialog
	 */
	public CustomDialog create() {
		// Each call inflates a new view and overwrites CustomDialog.contentView.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

		int style = this.style;
		int layoutResource = R.layout.customdialog_layout;
		switch (style) {
			case 0: {
				layoutResource = R.layout.customdialog_layout;
				break;
			}
			case 1: {
				layoutResource = R.layout.sending_message_layout;
				break;
			}
			case 2: {
				layoutResource = R.layout.customdialog_message_layout;
				break;
			}
			case 3: {
				layoutResource = R.layout.customdialog_battery_layout;
				break;
			}
			case 4: {
				layoutResource = R.layout.customdialog_layout_dissmiss;
				// Style 4 uses the dismiss layout, then runs as style 0 for fields and buttons.
				// Only this call runs as style 0; the builder keeps style 4, so a second
				// create() on it inflates the dismiss layout again.
				style = 0;
				break;
			}
			case 5: {
				layoutResource = R.layout.customdialog_layout_notitle;
				break;
			}

		}

		/** dialog layout view */
		CustomDialog.contentView = inflater.inflate(layoutResource, null);

		dialog.addContentView(CustomDialog.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Only bg_popup remains; this call replaces the transparent drawable set just before.
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_popup);

		// The field starts hidden and is shown only when editable. Filters are applied even when
		// it stays hidden.
		if (style == 0 || style == 5) {
			final EditText editNumber = (EditText) CustomDialog.contentView.findViewById(R.id.name);
			setFieldVisible(editNumber, false);
			if (editable) {
				setFieldVisible(editNumber, true);
			}
			if (inputFilters != null) {
				editNumber.setFilters(this.inputFilters);
			}

		} else if (style == 1) {
			((ImageView) CustomDialog.contentView.findViewById(R.id.progress)).startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.rotate_dialog));

			((TextView) CustomDialog.contentView.findViewById(R.id.message)).setHorizontalFadingEdgeEnabled(true);
		} else if (style == 2) {
			// Style 2 fills the second and third messages; style 3 fills only the second.
			if (this.secondMessage != null) {
				((TextView) CustomDialog.contentView.findViewById(R.id.message_second)).setText(this.secondMessage);
			}
			if (this.thirdMessage != null) {
				((TextView) CustomDialog.contentView.findViewById(R.id.message_third)).setText(this.thirdMessage);
			}
		} else if (style == 3) {
			if (this.secondMessage != null) {
				((TextView) CustomDialog.contentView.findViewById(R.id.message_second)).setText(this.secondMessage);
			}
		}

		// set the title
		if (this.title != null) {
			((TextView) CustomDialog.contentView.findViewById(R.id.title)).setHorizontalFadingEdgeEnabled(true);
			((TextView) CustomDialog.contentView.findViewById(R.id.title)).setText(this.title);
		}

		// set the message
		if (this.message != null) {

			TextView v = ((TextView) CustomDialog.contentView.findViewById(R.id.message));
			v.setText(this.message);
			// The value is in pixels, so the height does not scale with screen density.
			v.setMinHeight(236);
		}

		// set editText was not empty
		if (editable && this.editText != null) {
			((EditText) CustomDialog.contentView.findViewById(R.id.name)).setText(this.editText);
		}

		// Style 1 configures no buttons, style 2 only the center one, and styles 0, 5 and 3 all
		// three. A button without text is set GONE.
		switch (style) {
			case 0:
			case 5: {
				// set the confirm button
				if (this.positiveText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.positivebtn)).setText(this.positiveText);
					// The wrapped listeners only forward the click and never dismiss the dialog. A
					// button with text but no listener does nothing on click.
					if (this.positiveListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.positivebtn))
								.setOnClickListener(new PositiveClickListener(this, dialog));
					}
				} else {
					// if no confirm button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.positivebtn).setVisibility(View.GONE);
				}

				// set the center button
				if (this.centerText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.centerbtn)).setText(this.centerText);
					if (this.centerListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.centerbtn))
								.setOnClickListener(new CenterClickListener(this, dialog));
					}
				} else {
					// if no center button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.centerbtn).setVisibility(View.GONE);
				}

				// set the cancel button
				if (this.negativeText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.negativebtn)).setText(this.negativeText);
					if (this.negativeListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.negativebtn))
								.setOnClickListener(new NegativeClickListener(this, dialog));
					}
				} else {
					// if no cancel button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.negativebtn).setVisibility(View.GONE);
				}
				break;
			}
			case 1: {
				break;
			}
			case 2: {
				// set the center button
				if (this.centerText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.centerbtn)).setText(this.centerText);
					if (this.centerListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.centerbtn))
								.setOnClickListener(new MessageCenterClickListener(this, dialog));
					}
				} else {
					// if no center button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.centerbtn).setVisibility(View.GONE);
				}
				break;
			}
			case 3: {
				// set the confirm button
				if (this.positiveText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.positivebtn)).setText(this.positiveText);
					if (this.positiveListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.positivebtn))
								.setOnClickListener(new ConfirmPositiveClickListener(this, dialog));
					}
				} else {
					// if no confirm button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.positivebtn).setVisibility(View.GONE);
				}

				// set the center button
				if (this.centerText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.centerbtn)).setText(this.centerText);
					if (this.centerListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.centerbtn))
								.setOnClickListener(new ConfirmCenterClickListener(this, dialog));
					}
				} else {
					// if no center button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.centerbtn).setVisibility(View.GONE);
				}

				// set the cancel button
				if (this.negativeText != null) {
					((Button) CustomDialog.contentView.findViewById(R.id.negativebtn)).setText(this.negativeText);
					if (this.negativeListener != null) {
						((Button) CustomDialog.contentView.findViewById(R.id.negativebtn))
								.setOnClickListener(new ConfirmNegativeClickListener(this, dialog));
					}
				} else {
					// if no cancel button just set the visibility to GONE
					CustomDialog.contentView.findViewById(R.id.negativebtn).setVisibility(View.GONE);
				}
				break;
			}
		}

		// this actually creates the dialog
		dialog.setContentView(CustomDialog.contentView);

		// Returned unshown; the caller calls show().
		return dialog;
	}

	/**
	 * setMessage
	 * 
	 * @param message
	 *          the content message
	 * @return
	 */
	public DialogBuilder setMessage(int message) {
		this.message = (String) context.getText(message);
		return this;
	}

	/**
	 * setCenterButton
	 * 
	 * @param centerButtonText
	 *          the center button
	 * @param listener
	 *          OnClickListener
	 * @return
	 */
	public DialogBuilder setCenterButton(int centerButtonText, final OnClickListener listener) {
		this.centerText = (String) context.getText(centerButtonText);
		this.centerListener = listener;
		return this;
	}

	/**
	 * setMessage
	 * 
	 * @param message
	 *          the content message by String
	 * @return
	 */
	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * setNegativeButton
	 * 
	 * @param negativeButtonText
	 *          the negative text
	 * @param negativeListener
	 *          OnClickListener listener
	 * @return
	 */
	public DialogBuilder setNegativeButton(String negativeButtonText, final OnClickListener negativeListener) {
		this.negativeText = negativeButtonText;
		this.negativeListener = negativeListener;
		return this;
	}

	/**
	 * setThirdMessage
	 * 
	 * @param message
	 *          the third message
	 * @return
	 */
	public DialogBuilder setThirdMessage(int message) {
		this.thirdMessage = (String) context.getText(message);
		return this;
	}

	/**
	 * setNegativeButton
	 * 
	 * @param negativeButtonText
	 *          negative text
	 * @param listener
	 *          OnClickListener listener
	 * @return
	 */
	public DialogBuilder setNegativeButton(int negativeButtonText, final OnClickListener listener) {
		this.negativeText = (String) context.getText(negativeButtonText);
		this.negativeListener = listener;
		return this;
	}

	/**
	 * setSecondMessage
	 * 
	 * @param message
	 *          the second message
	 * @return
	 */
	public DialogBuilder setSecondMessage(String message) {
		// Read only by styles 2 and 3.
		this.secondMessage = message;
		return this;
	}

	/**
	 * setEditText
	 * 
	 * @param message
	 *          the editText message
	 * @return
	 */
	public DialogBuilder setEditText(String message) {
		this.editText = message;
		return this;
	}


	/** Same as {@link #setCenterButton(int, OnClickListener)}. */
	public DialogBuilder setNeutralButton(int neutralButtonText, final OnClickListener listener) {
		return setCenterButton(neutralButtonText, listener);
	}

	/** Same as {@link #setNegativeButton(String, OnClickListener)}. */
	public DialogBuilder setCancelButton(String cancelButtonText, final OnClickListener listener) {
		return setNegativeButton(cancelButtonText, listener);
	}

}
