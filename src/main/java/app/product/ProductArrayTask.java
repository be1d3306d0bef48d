package app.product;

import app.typeface.TypefaceCallback;
import catalog.ProductPayload;
import com.pelteno.insider.InsiderSdk;
import java.util.ArrayList;

/**
 * A task on a payload, by kind. Kind 15: the products of a cart, tagged as a cart page view with
 * their ids. {@code target} is the callback of a font request (kind 24 of TaskRunner).
 */
public final class ProductArrayTask implements Runnable {
    public final Object data;
    public final int kind;
    public TypefaceCallback target;

    public ProductArrayTask(Object data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 15) return;
        ArrayList<String> ids = new ArrayList<>();
        for (ProductPayload product : (ProductPayload[]) data) {
            if (product != null && product.valid) ids.add(product.productId());
        }
        if (ids.isEmpty()) return;
        InsiderSdk.instance.startEvent("cart_page_view").putArray("pids", ids.toArray(new String[0])).commit();
    }
}
