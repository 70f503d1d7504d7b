/*
 * Gson type token that captures List<Product> so JSON arrays can be parsed into a typed product
 * list.
 */
package app.monetization.products;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.monetization.models.Product;

import java.util.List;

public class ProductListType extends TypeToken<List<Product>> {


  public ProductListType(ProductManager productManager) {
  }
}
