/*
 * Builds one QA table row for a blocked user and appends it to the container. The key shows the
 * user's phone, the value column is hidden, and the unblock button is shown and wired to
 * UnblockUserClickListener. It must run on the container's thread.
 */
package app.launchpad;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.QATableActivity;
import com.draviria.joyride.models.user.UserModel;

public class UnblockRowRunnable implements Runnable
{
    public final UserModel user;
    public final QATableActivity activity;

    public UnblockRowRunnable(QATableActivity qaTableActivity, UserModel userModel)
    {
        this.activity = qaTableActivity;
        this.user = userModel;
    }

    @Override
    public void run()
    {
        QATableActivity qaTableActivity = this.activity;
        LinearLayout linearLayout = qaTableActivity.container;
        String phone = this.user.getPhone();
        // Inflated with no parent, so the layout params on the XML root are not applied; the
        // addView call below gives the row the container's defaults.
        LinearLayout row = (LinearLayout) qaTableActivity.getLayoutInflater().inflate(R.layout.row_qa_table, null);
        TextView textView = (TextView) row.findViewById(R.id.qa_debug_table_key);
        textView.setText(phone);
        // setPadding takes pixels, so 22 is not scaled by screen density.
        textView.setPadding(22, 22, 22, 22);
        ((TextView) row.findViewById(R.id.qa_debug_table_value)).setVisibility(View.GONE);
        Button button = (Button) row.findViewById(R.id.btnUnblockUser);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new UnblockUserClickListener(qaTableActivity));
        row.setBackgroundColor(Color.LTGRAY);
        linearLayout.addView(row);
    }
}
