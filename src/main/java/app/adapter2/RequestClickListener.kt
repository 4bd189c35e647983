/*
 * Handles a tap on a source row by sending the Subscription at the holder's current position to
 * the hosting OnlineRequestActivity's bindSource.
 */
package app.adapter2

import android.view.View
import app.model.Subscription
import com.taltadex.imasdar.activities.OnlineRequestActivity

class RequestClickListener(
    private val holder: SourceAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {

        val subscription: Subscription = holder.adapter.sources[holder.adapterPosition]

        val host = holder.adapter.activity as OnlineRequestActivity

        host.bindSource(subscription)
    }
}
