package de.pellalor.swpsuppe.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
    
    Another Sorted thing...
  */

public class Sorter {
  /**
    Create a TreeSet, where the items are 'Entries' and we have a access to the most relevant.
   */
  TreeSet tSet = new TreeSet(new EntryComparator());
  /** Numbers the entries in the order they are added. */
  private int added = 0;
  
  /**
    Add an Entry to the sorter. 
   */
  public void addEntry(double v, Object o) {
    // Entries with equal values are all kept, the earlier added first. For example,
    // addEntry(1.0, a) then addEntry(1.0, b) leaves size 2, a before b.
    tSet.add(new Entry(v, o));
  }
  
  public Iterator entryIterator() {
    return tSet.iterator();
  }
  
  public Iterator iterator() {
    return new Iterator() {
      private Iterator it = tSet.iterator();
      public boolean hasNext() {
        return it.hasNext();
      }
      public Object next() {
        Entry e = (Entry)it.next();
        return e.getItem();
      }

      // Removal goes through remove(Object) instead.
      public void remove() throws UnsupportedOperationException{
        throw new UnsupportedOperationException("remove");
      }
    };
  }

  public int size() {
    return tSet.size();
  }

  public boolean remove(Object o) {
    Iterator it = entryIterator();
    while (it.hasNext()) {
      Entry e = (Entry)it.next();
      // Matches by identity and scans every entry. The TreeSet's removal of e then relies on the
      // value and order comparison.
      if (e.getItem() == o) {
        return tSet.remove(e);
      }
    }
    return false;
  }
  
  /**
   * On an empty sorter this throws, as TreeSet.first does.
   */
  public double getTopScore() {
    return firstEntry().getValue();
  }
  
  public double getWorstScore() {
    return lastEntry().getValue();
  }

  public Entry firstEntry() {
    return (Entry)tSet.first();
  }

  public Entry lastEntry() {
    return (Entry)tSet.last();
  }

  public Object first() {
    return firstEntry().getItem();
  }

  public Object last() {
    return lastEntry().getItem();
  }

  public class Entry {
    protected double v;
    protected Object o;
    protected int no = added++;
    public Entry(double pV, Object pO) {
      v = pV; o = pO;
    }
    public double getValue() {
      return v;
    }
    public Object getItem() {
      return o;
    }
    public String toString() {
      return "["+o+" "+v+"]";
    }

  }

  /**
   * Orders by descending value, so first() is the top score and last() the worst; equal values
   * keep the order they were added in.
   */
  private class EntryComparator implements Comparator {
    // Reverse
    public int compare(Object pO1, Object pO2) {
      double h = ((Entry)pO2).getValue()-((Entry)pO1).getValue();
      if (h<0) return -1;
      if (h>0) return 1;
      else return ((Entry)pO1).no - ((Entry)pO2).no;
    }
    public boolean equals(Object pO1, Object pO2) {
      return pO1.equals(pO2);
    }
  }
}
