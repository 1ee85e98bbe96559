// Stand-in of the app's backend: the bottom menus of the app's product (the home screen's tabs).
package backend;

import com.alibaba.fastjson.JSONArray;

/**
 * Seed section of data.json read here: "shellBottomMenus" [{name, menuId}, ...], the product's
 * bottom menus in tab order.
 * <ul>
 * <li>api/xy/toc/v1/queryMenusBaseInfoByProductId (companyId, productId) -> data [menu]: the
 *     menus; [] when the seed has none.
 * </ul>
 */
class ShellEndpoints {

    static void register(BackendServer server) {
        server.route("api/xy/toc/v1/queryMenusBaseInfoByProductId", request -> {
            JSONArray menus = server.store().data.getJSONArray("shellBottomMenus");
            return BackendServer.ok(menus == null ? new JSONArray() : menus);
        });
    }
}
