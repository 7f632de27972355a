/*
 * Maps rows of an xUtils table keyed by path_md5. Saving a second object with the same path_md5
 * addresses the same row.
 */
package com.example.threelibrary.database.shelf;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Row of the "book" table in book.db: the chapter last read in a book. WebPageController writes it
 * (replace, keyed by path_md5); BookDetailActivity reads it back with findById.
 */
@Table(name = "book")
public class Book {

    /**
     * Primary key with autoGen false, so the caller sets path_md5 before saving.
     */
    public @Column(autoGen = false, isId = true, name = "path_md5") String path_md5;
    public @Column(name = "book_mId") String book_mId;
    public @Column(name = "title") String title;
    public @Column(name = "chapter") String chapter;
    public @Column(name = "uuid") String uuid;
    /**
     * Integer rather than int, so a field left unset is stored as null.
     */
    public @Column(name = "created_at") Integer created_at;
    public @Column(name = "updated_at") Integer updated_at;

}
