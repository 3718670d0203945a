package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator{

   private final int step;
   private final int finalElement;
   private boolean hasNext;
   private int next;

   public IntProgressionIterator(int first,int last,int step){
      this.step=step;
      this.finalElement=last;
      // Empty when step points away from last. For example, first 5, last 1, step 1 yields
      // nothing.
      this.hasNext=step>0?first<=last:first>=last;
      this.next=this.hasNext?first:finalElement;
   }

   @Override
   public int nextInt(){
      int value=next;
      // Stops only on exact equality, so last must be first plus a whole multiple of step.
      if(value==finalElement){
         if(!hasNext)throw new NoSuchElementException();
         hasNext=false;
      }
      else{
         next+=step;
      }
      return value;
   }

   @Override
   public boolean hasNext(){
      return hasNext;
   }
}
