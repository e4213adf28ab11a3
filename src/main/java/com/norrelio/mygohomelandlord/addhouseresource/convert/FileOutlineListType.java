/*
 * Captures the generic type List<FileOutline> so Gson can deserialize it, through new
 * FileOutlineListType().getType().
 */
package com.norrelio.mygohomelandlord.addhouseresource.convert;

import com.google.gson.reflect.TypeToken;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;

import java.util.List;

public final class FileOutlineListType extends TypeToken<List<FileOutline>> {}
