/*
 * Syncs content from the server in the background, choosing which requests to make from gameMode
 * and the unlock, trial and level flags on GameCore.game. Each list response that validates is
 * stored in a numbered slot, from 6 to 9, and then loadItems fetches the item and attachment data
 * for every entry and saves it as records. Before each request it calls prepareRequest, then uses
 * fetchSecure when connectionType is 1 and Transport.fetch otherwise. loadItems and the level
 * branch index the static arrays directly, so reset leaves them null and a later run fails into
 * the catch. Whether run succeeds or throws, it ends the same way: syncDone is set, Transport.busy
 * is cleared and advance(1) is called.
 */
package unnamed;

import java.util.Vector;

public final class ServerSyncTask implements Runnable {
   public static int syncIndex;
   public static int syncCount;
   private byte[] itemData;
   private byte[] attachmentData;
   private String defaultListResponse;
   private String defaultItemResponse;
   private String pairResponse;
   private String rootResponse;
   private String categoryItemResponse;
   private String categoryListResponse;
   /**
    * Element 0 is the category id sent as "ca" with each item and resource request. Element 6 is
    * the entry count that loadItems parses.
    */
   public static String[] categoryData = new String[8];
   public static String[] resourceNames;
   /**
    * Each element is a Vector whose first element is the entry Vector that loadItems reads. Its
    * elements are type, unused, item id and attachment id, in that order.
    */
   public static Vector[] itemEntries;
   public static String[] itemDetails;
   private Vector payload;
   private byte[] altItemData;

   public final void run() {
      try {
         // This branch is taken only when unlocked or trialOver is false, so the visibility
         // expression passed below is always true here.
         if (GameCore.game.gameMode == 1 && (GameCore.game.unlocked || !GameCore.game.trialOver)) {
            // An offset of "-1" fetches the list into slot 8 and loader 2. An offset of "0"
            // fetches slot 7 and loader 1.
            String[] params = buildParams(Transport.defaultCategoryIds[0], "-1");
            byte[] fetched;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetched = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, params, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetched = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, params, false), "");
            }

            this.defaultListResponse = "";
            // A failed fetch returns null and leaves the response as "", which is then run through
            // validate like any other.
            if (fetched != null) {
               this.defaultListResponse = new String(fetched, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.defaultListResponse, false, true)) {
               // Storing comes before loadItems, so the list is kept even if an item fetch inside
               // the loader later throws.
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, this.defaultListResponse, 8);
               this.loadItems(2, !GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver);
            } else {
               // On a response that fails validation, an empty string is stored in the same slot
               // and no items are loaded.
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, "", 8);
            }

            params = buildParams(Transport.defaultCategoryIds[0], "0");
            byte[] fetchedItem;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedItem = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, params, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedItem = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, params, false), "");
            }

            this.defaultItemResponse = "";
            if (fetchedItem != null) {
               this.defaultItemResponse = new String(fetchedItem, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.defaultItemResponse, false, true)) {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, this.defaultItemResponse, 7);
               this.loadItems(1, !GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver);
            } else {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, "", 7);
            }
         } else if (GameCore.game.gameMode == 1 && GameCore.game.hasLevels) {
            // Category "0" at offset "0" is the root list. It is the only one validated with the
            // second argument true, and it goes to slot 6 and loader 0.
            String[] rootParams = buildParams("0", "0");
            byte[] fetchedRoot;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedRoot = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, rootParams, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedRoot = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, rootParams, false), "");
            }

            this.rootResponse = "";
            if (fetchedRoot != null) {
               this.rootResponse = new String(fetchedRoot, "UTF-8");
            }

            // When this fails, the category requests below still run, using whatever categoryData
            // already holds.
            if (GameCore.game.transport.validate(this.rootResponse, true, true)) {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, this.rootResponse, 6);
               this.loadItems(0, !GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver);
            } else {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, "", 6);
            }

            Vector resources = new Vector();

            // One request is made per resource name. If resourceNames is null, the loop throws and
            // the catch ends the sync.
            for(int index = 0; index < resourceNames.length; ++index) {
               String[] resourceParams = new String[]{"cn", GameCore.game.carType, "ca", categoryData[0], "in", resourceNames[index], "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight};
               byte[] fetchedResource;
               if (GameCore.game.connectionType == 1) {
                  GameCore.game.prepareRequest();
                  fetchedResource = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.resourcePath, resourceParams, false), "");
               } else {
                  GameCore.game.prepareRequest();
                  fetchedResource = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.resourcePath, resourceParams, false), "");
               }

               // Null results are inserted too, so the element at each position still matches the
               // name at the same index.
               resources.insertElementAt(fetchedResource, index);
            }

            // Nothing is saved when there are no resource names.
            if (resourceNames.length != 0) {
               GameCore.game.transport.saveResources(resources, !GameCore.game.hideScores || GameCore.game.unlocked);
            }

            // These two requests use the category id in categoryData[0] rather than the default
            // id. They fill slots 8 and 7 the same way the first branch does.
            String[] listParams = buildParams(categoryData[0], "-1");
            byte[] fetchedList;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedList = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, listParams, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedList = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, listParams, false), "");
            }

            this.categoryListResponse = "";
            if (fetchedList != null) {
               this.categoryListResponse = new String(fetchedList, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.categoryListResponse, false, true)) {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, this.categoryListResponse, 8);
               this.loadItems(2, !GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver);
            } else {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, "", 8);
            }

            String[] itemParams = buildParams(categoryData[0], "0");
            byte[] fetchedItem;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedItem = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, itemParams, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedItem = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, itemParams, false), "");
            }

            this.categoryItemResponse = "";
            if (fetchedItem != null) {
               this.categoryItemResponse = new String(fetchedItem, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.categoryItemResponse, false, true)) {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, this.categoryItemResponse, 7);
               this.loadItems(1, !GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver);
            } else {
               GameCore.game.transport.store(!GameCore.game.hideScores || GameCore.game.unlocked || !GameCore.game.trialOver, "", 7);
            }
         } else if (GameCore.game.gameMode == 1 && !GameCore.game.hasLevels) {
            String[] params = buildParams(Transport.defaultCategoryIds[0], "-1");
            byte[] fetched;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetched = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, params, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetched = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, params, false), "");
            }

            this.defaultListResponse = "";
            if (fetched != null) {
               this.defaultListResponse = new String(fetched, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.defaultListResponse, false, true)) {
               GameCore.game.transport.store(GameCore.game.hideScores, this.defaultListResponse, 8);
               this.loadItems(2, GameCore.game.hideScores);
            } else {
               GameCore.game.transport.store(GameCore.game.hideScores, "", 8);
            }

            params = buildParams(Transport.defaultCategoryIds[0], "0");
            byte[] fetchedItem;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedItem = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, params, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedItem = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, params, false), "");
            }

            this.defaultItemResponse = "";
            if (fetchedItem != null) {
               this.defaultItemResponse = new String(fetchedItem, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.defaultItemResponse, false, true)) {
               GameCore.game.transport.store(GameCore.game.hideScores, this.defaultItemResponse, 7);
               this.loadItems(1, GameCore.game.hideScores);
            } else {
               GameCore.game.transport.store(GameCore.game.hideScores, "", 7);
            }
         } else if (GameCore.game.gameMode == 3) {
            String[] pairParams = buildParams(Transport.defaultCategoryIds[0], Transport.defaultCategoryIds[1]);
            byte[] fetchedPair;
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               fetchedPair = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.listPath, pairParams, false), "");
            } else {
               GameCore.game.prepareRequest();
               fetchedPair = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.listPath, pairParams, false), "");
            }

            this.pairResponse = "";
            if (fetchedPair != null) {
               this.pairResponse = new String(fetchedPair, "UTF-8");
            }

            if (GameCore.game.transport.validate(this.pairResponse, false, true)) {
               GameCore.game.transport.store(GameCore.game.hideScores, this.pairResponse, 9);
               this.loadItems(3, GameCore.game.hideScores);
            } else {
               GameCore.game.transport.store(GameCore.game.hideScores, "", 9);
            }
         }

         // Any gameMode other than 1 or 3 makes no requests and comes straight here.
         GameCore.game.syncDone = true;
         // refresh runs only while syncAttempts is below 2 and raises it each time. Starting from
         // 0, this means at most two runs trigger it.
         if (GameCore.game.gameMode == 1 && GameCore.game.syncAttempts < 2) {
            ++GameCore.game.syncAttempts;
            Transport.refresh();
         }

         // Clearing busy before advance means the next step sees the transport as free.
         Transport.busy = false;
         GameCore.game.prepareRequest();
         GameCore.game.advance(1);
      } catch (Exception e) {
         GameCore.game.syncDone = true;
         Transport.busy = false;
         GameCore.game.prepareRequest();
         GameCore.game.advance(1);
      }

   }

   public ServerSyncTask() {
      this.itemData = this.altItemData = null;
      this.attachmentData = null;
   }

   /**
    * After this, categoryData is null as well, not an empty array, so every branch of run that
    * reads it throws until it is set again.
    */
   public static void reset() {
      resourceNames = null;
      itemDetails = null;
      categoryData = null;
      itemEntries = null;
   }

   /**
    * slot picks the record store, and visible is passed through unchanged to each saveRecords
    * call. Only the first entry is saved with the true flag. For example, with a count of 3, index
    * 0 saves with true and indexes 1 and 2 save with false.
    */
   private void loadItems(int slot, boolean visible) {
      // The count is taken from categoryData, not from itemEntries.length. If it is larger,
      // elementAt throws and ends the whole sync.
      int count = Integer.parseInt(categoryData[6]);

      for(int index = 0; index < count; ++index) {
         // Only the first element of each itemEntries Vector is used.
         Vector entry = (Vector)itemEntries[index].elementAt(0);
         // An entry with no attachment id fetches none, so the previous entry's must not carry over.
         this.attachmentData = null;

         // the first element of an entry holds its type
         switch(Integer.parseInt((String)entry.elementAt(0))) {
         case 1:
            // A type 1 entry whose item id is "-1" is skipped entirely, even when it has an
            // attachment id.
            if (!entry.elementAt(2).equals("-1")) {
               String[] itemParams = new String[]{"cn", GameCore.game.carType, "ca", categoryData[0], "ii", (String)entry.elementAt(2), "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight};
               if (GameCore.game.connectionType == 1) {
                  GameCore.game.prepareRequest();
                  this.itemData = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.resourcePath, itemParams, false), "");
               } else {
                  GameCore.game.prepareRequest();
                  this.itemData = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.resourcePath, itemParams, false), "");
               }

               // An attachment is fetched only when its id is not "-1".
               if (!entry.elementAt(3).equals("-1")) {
                  String[] attachmentParams = new String[]{"cn", GameCore.game.carType, "ca", categoryData[0], "ai", (String)entry.elementAt(3), "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight};
                  if (GameCore.game.connectionType == 1) {
                     GameCore.game.prepareRequest();
                     this.attachmentData = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.resourcePath, attachmentParams, false), "");
                  } else {
                     GameCore.game.prepareRequest();
                     this.attachmentData = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.resourcePath, attachmentParams, false), "");
                  }
               }

               // When both fetches fail, nothing is saved for this entry. The break leaves only
               // the switch, so the loop goes on to the next entry.
               if (this.itemData == null && this.attachmentData == null) {
                  break;
               }

               // The payload holds only the parts that arrived, item first. With one part missing,
               // it has a single element and does not record which part that was.
               this.payload = new Vector();
               if (this.itemData != null) {
                  this.payload.addElement(this.itemData);
               }

               if (this.attachmentData != null) {
                  this.payload.addElement(this.attachmentData);
               }

               // The break after the first-entry save skips the false-flag save below, so each
               // entry is saved exactly once.
               if (index == 0) {
                  GameCore.game.transport.saveRecords(visible, slot, true, this.payload);
                  break;
               }

               GameCore.game.transport.saveRecords(visible, slot, false, this.payload);
            }
            break;
         // Type 2 always fetches the item, even when its id is "-1". It uses its own buffer,
         // altItemData.
         case 2:
            String[] itemParams = new String[]{"cn", GameCore.game.carType, "ca", categoryData[0], "ii", (String)entry.elementAt(2), "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight};
            if (GameCore.game.connectionType == 1) {
               GameCore.game.prepareRequest();
               this.altItemData = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.resourcePath, itemParams, false), "");
            } else {
               GameCore.game.prepareRequest();
               this.altItemData = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.resourcePath, itemParams, false), "");
            }

            if (!entry.elementAt(3).equals("-1")) {
               String[] attachmentParams = new String[]{"cn", GameCore.game.carType, "ca", categoryData[0], "ai", (String)entry.elementAt(3), "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight};
               if (GameCore.game.connectionType == 1) {
                  GameCore.game.prepareRequest();
                  this.attachmentData = GameCore.game.transport.fetchSecure(GameCore.game.buildUrl(Transport.baseUriSec + GameCore.game.resourcePath, attachmentParams, false), "");
               } else {
                  GameCore.game.prepareRequest();
                  this.attachmentData = Transport.fetch(GameCore.game.buildUrl(Transport.baseURI + GameCore.game.resourcePath, attachmentParams, false), "");
               }
            }

            // As in type 1, the entry is saved only if at least one part arrived, with the first
            // entry flagged true.
            if (this.altItemData != null || this.attachmentData != null) {
               this.payload = new Vector();
               if (this.altItemData != null) {
                  this.payload.addElement(this.altItemData);
               }

               if (this.attachmentData != null) {
                  this.payload.addElement(this.attachmentData);
               }

               if (index == 0) {
                  GameCore.game.transport.saveRecords(visible, slot, true, this.payload);
               } else {
                  GameCore.game.transport.saveRecords(visible, slot, false, this.payload);
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * The parameters are name/value pairs in alternating order: 8 pairs in 16 elements. Only the
    * category ("ca") and the offset ("oi") change between calls.
    */
   private static String[] buildParams(String category, String offset) {
      return new String[]{"cn", GameCore.game.carType, "s", Transport.sessionValues[0], "ca", category, "oi", offset, "v", "18972", "w", GameCore.game.screenWidth, "h", GameCore.game.screenHeight, "ci", GameCore.game.ciCode};
   }
}
