/*
 * Shows one help image in a dialog with the bottom bar hidden: the constructor inflates the layout
 * and loads the caller's drawable resource into its image view, and createContent returns that
 * prebuilt view.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

public class RoxieBindingHelpDialog extends BaseDialog{
	public Context context;
	public View contentView = null;
	public ImageView helpImage;
	
	public RoxieBindingHelpDialog(Context context, int srcId) {
		super(context);
		this.context = context;
		hideBottomBar();
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_roxie_binding_help, null);
		helpImage = (ImageView) contentView.findViewById(R.id.image_help);
		helpImage.setImageResource(srcId);
	}

	@Override
	public View createContent() {
		return contentView;
	}
	
	public void display() {
		show();
	}

}
