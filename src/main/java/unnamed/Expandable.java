package unnamed;

/**
 * Represents an item that can be expanded/collapsed
 */
public interface Expandable{

   /**
    * True while the item is shown in its expanded state.
    */
   boolean isExpanded();

}
