// Stand-in for the app's back end: the book paths (the chapter list of a book, asked at TrStatic.fileServerUrl).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Table "books" (mId, title, content, coverImg, fromWhere, chapters: [{mId, name}]), shared with
 * the search paths.
 * /book/getChapters (mId): the book's chapters as SuperBean rows (mId, name, bookMId) in dataList;
 * an empty dataList for a book with no chapters; typeCode 0 when there is no such book.
 * The app asks fileServerUrl + "/book/getChapters", and fileServerUrl (apiUrl without "api") ends
 * with "/", so the request line reads "//book/getChapters": the JDK's server takes "//book" as an
 * authority and gives the path "/getChapters". Both forms are routed here.
 * /book/getChapter (bookMId, mId): one chapter of the book (mId, name, content: its text) in data,
 * asked by the reader page (assets/h5) through the app's bridge; typeCode 0 when there is none.
 */
public class BookApi {

    static void register(ApiServer server) {
        server.route("/book/getChapters", BookApi::getChapters);
        server.route("/getChapters", BookApi::getChapters);
        server.route("/book/getChapter", BookApi::getChapter);
    }

    static void getChapters(ApiCall call) {
        JsonObject book = call.store().find("books", "mId", call.param("mId"));
        if (book == null) {
            call.fail(0, "没有这本书");
            return;
        }
        JsonArray chapters = new JsonArray();
        JsonElement rows = book.get("chapters");
        if (rows != null && rows.isJsonArray()) {
            for (JsonElement row : rows.getAsJsonArray()) {
                JsonObject chapter = row.getAsJsonObject().deepCopy();
                chapter.addProperty("bookMId", ApiStore.text(book, "mId"));
                chapters.add(chapter);
            }
        }
        call.okList(chapters);
    }

    static void getChapter(ApiCall call) {
        JsonObject book = call.store().find("books", "mId", call.param("bookMId"));
        JsonElement rows = book == null ? null : book.get("chapters");
        if (rows != null && rows.isJsonArray()) {
            for (JsonElement row : rows.getAsJsonArray()) {
                if (call.param("mId", "").equals(ApiStore.text(row.getAsJsonObject(), "mId"))) {
                    call.ok(row);
                    return;
                }
            }
        }
        call.fail(0, "没有这一章");
    }
}
