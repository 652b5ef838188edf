/*
 * Serves as the abstract base for map classes that expose their contents as collection views. A
 * subclass supplies the storage through the col* methods: size, index lookup, entry access by row
 * and column, put, set, remove and clear. The final methods build arrays from one column, and the
 * static helpers implement retainAll and Set equality for any Map or Set. The three view fields
 * are declared here but not assigned in this class.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class MapCollections<K, V>
{
  Set<Map.Entry<K, V>> keySetView;
  Set<K> valuesView;
  Collection<V> entrySetView;
  
  MapCollections() {}
  
  /**
   * Removes every key the collection does not contain through the key-set iterator, and detects a
   * change by comparing sizes. For example, keys {a, b, c} with collection {a} lose two entries
   * and return true.
   */
  public static <K, V> boolean retainAllHelper(Map<K, V> paramMap, Collection<?> paramCollection)
  {
    int i = paramMap.size();
    Iterator localIterator = paramMap.keySet().iterator();
    while (localIterator.hasNext()) {
      if (!paramCollection.contains(localIterator.next())) {
        localIterator.remove();
      }
    }
    return i != paramMap.size();
  }
  
  /**
   * Counts as equal when the other object is a Set of the same size that this set fully contains.
   * A NullPointerException or ClassCastException from containsAll counts as not equal.
   */
  public static <T> boolean equalsSetHelper(Set<T> paramSet, Object paramObject)
  {
    if (paramSet == paramObject) {
      return true;
    }
    if (!(paramObject instanceof Set)) {
      return false;
    }
    Set localSet = (Set)paramObject;
    try
    {
      if ((paramSet.size() == localSet.size()) && (paramSet.containsAll(localSet))) {
        return true;
      }
    }
    catch (NullPointerException localNullPointerException)
    {
      return false;
    }
    catch (ClassCastException localClassCastException)
    {
      return false;
    }
    return false;
  }
  
  protected abstract int colGetSize();
  
  protected abstract int colIndexOfKey(Object paramObject);
  
  protected abstract int colIndexOfValue(Object paramObject);
  
  protected abstract Object colGetEntry(int paramInt1, int paramInt2);
  
  protected abstract Map<K, V> colGetMap();
  
  protected abstract Object colSetValue(int paramInt, Object paramObject);
  
  protected abstract void colPut(Object paramObject1, Object paramObject2);
  
  protected abstract void colRemoveAt(int paramInt);
  
  /**
   * Follows the Collection.toArray(T[]) contract. A too-small array is replaced by a new one of
   * the same component type, and when the array is larger, the slot after the last element is set
   * to null.
   */
  public final <T> T[] colToArray(T[] paramArrayOfT, int paramInt)
  {
    int i = colGetSize();
    Object[] arrayOfObject;
    if (paramArrayOfT.length < i) {
      arrayOfObject = (Object[])Array.newInstance(paramArrayOfT.getClass().getComponentType(), i);
    } else {
      arrayOfObject = paramArrayOfT;
    }
    for (int j = 0; j < i; j++) {
      arrayOfObject[j] = this.colGetEntry(j, paramInt);
    }
    if (arrayOfObject.length > i) {
      arrayOfObject[i] = null;
    }
    return (T[])arrayOfObject;
  }
  
  /**
   * Returns a new Object[] sized to the current count.
   */
  public final Object[] colGetColumn(int paramInt)
  {
    int i = colGetSize();
    Object[] arrayOfObject = new Object[i];
    for (int j = 0; j < i; j++) {
      arrayOfObject[j] = this.colGetEntry(j, paramInt);
    }
    return arrayOfObject;
  }
  
  protected abstract void colClear();
}
