package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The feed's footer row: a line of text for its FooterState. In the Normal and LoadError states a
 * tap goes to callback (load more or retry); while loading or at the end taps are ignored.
 */
public final class FooterView extends TextView implements View.OnClickListener {
    View.OnClickListener callback;
    private FooterState state;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_spacing);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(this);
        setState(FooterState.Normal);
    }

    final void setState(FooterState state) {
        this.state = state;
        switch (state) {
            case Loading:
                setText(R.string.newsflow_footer_loading);
                break;
            case TheEnd:
                setText(R.string.newsflow_footer_the_end);
                break;
            case LoadError:
                setText(R.string.newsflow_footer_load_error);
                break;
            default:
                setText(R.string.newsflow_footer_load_more);
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        if (callback != null && (state == FooterState.Normal || state == FooterState.LoadError)) {
            callback.onClick(view);
        }
    }
}
