/*
 * Keeps a six-entry high score table and the level progress in two RMS record stores, each holding
 * a single record with id 1. saveScores sorts the parallel name and score arrays in descending
 * order, then writes each entry as an int score followed by a UTF name. loadScores reads them back
 * in that order. saveLevel and loadLevel handle currentLevel followed by unlockedLevels. The
 * stream, store and byte fields are shared static scratch space, so calls made at the same time
 * from different threads would overwrite each other's references.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
    
    private static ByteArrayInputStream inStream;
    private static ByteArrayOutputStream outStream;
    private static DataInputStream dataIn;
    private static DataOutputStream dataOut;
    
    /**
     * Default table of placeholder names with zero scores. The names and scores arrays must have
     * the same length, because the sort and the save index both arrays with one loop.
     */
    static String[] names = new String[]{"A", "B", "C", "D", "E", "F"};
    static int[] scores = new int[]{0, 0, 0, 0, 0, 0};
    private static RecordStore scoreStore;
    
    private static RecordStore levelStore;
    private static byte[] recordBytes;
    
    static int currentLevel = 1;
    private static int unlockedLevels = 1;
    
    /**
     * Set by sortScores to the final rank of the entry that started in slot 5.
     */
    static int newEntryIndex;
    
    /**
     * Exchange sort into descending order. For example, {50,40,30,20,10,35} becomes
     * {50,40,35,30,20,10} with newEntryIndex 2. Slot 5 is always the last j, so after the tracked
     * entry moves to i no later swap touches it. The strict < leaves ties in place, so a new score
     * equal to an old one ranks below it.
     */
    private static void sortScores(String[] names, int[] scores)
    {
        newEntryIndex = 5;
        for (int i = 0; i < scores.length - 1; i++)
        {
            for (int j = i + 1; j < scores.length; j++)
            {
                if (scores[i] < scores[j])
                {
                    int tmpScore = scores[i];
                    scores[i] = scores[j];
                    if (newEntryIndex == j)
                        newEntryIndex = i;
                    scores[j] = tmpScore;
                    
                    String tmpName = names[i];
                    names[i] = names[j];
                    names[j] = tmpName;
                }
            }
        }
    }
    
    /** Closes store, if it is still open, after a failed read or write. */
    private static void close(RecordStore store)
    {
        // The store may already be closed, or null if opening failed. The exception this raises is
        // swallowed.
        try
        {
            store.closeRecordStore();
        }
        catch(Exception closeFailure)
        {}
    }
    
    static void saveScores(String[] names, int[] scores)
    {
        try
        {
            // Passing true creates the store on first use.
            scoreStore = RecordStore.openRecordStore("classicracer", true);
            outStream = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(outStream);
            
            // Sorting happens in the caller's arrays as well, so they come out in rank order.
            sortScores(names, scores);
            for(int i = 0; i < names.length; i++)
            {
                dataOut.writeInt(scores[i]);
                dataOut.writeUTF(names[i]);
            }
            
            recordBytes = outStream.toByteArray();
            // Record id 1 is the first record added to a new store, and later saves overwrite it
            // in place.
            if (scoreStore.getNumRecords() > 0)
                scoreStore.setRecord(1, recordBytes, 0, recordBytes.length);
            else
                scoreStore.addRecord(recordBytes, 0, recordBytes.length);
            
            scoreStore.closeRecordStore();
            
            dataOut = null;
            outStream = null;
        }
        catch(Exception e)
        {
            // A failed read or write still closes the store opened above.
            close(scoreStore);
        }
    }
    
    /**
     * If the store has no record, the caller's arrays stay unchanged and keep their defaults.
     */
    static void loadScores(String[] names, int[] scores)
    {
        try
        {
            scoreStore = RecordStore.openRecordStore("classicracer", true);
            
            if(scoreStore.getNumRecords() > 0)
            {
                recordBytes = scoreStore.getRecord(1);
                inStream = new ByteArrayInputStream(recordBytes);
                dataIn = new DataInputStream(inStream);
                
                // Values are read into the caller's arrays in place. A short or older record
                // throws EOFException part way through, leaving the earlier slots overwritten and
                // the rest unchanged. The exception is then swallowed and the store closed.
                for(int i = 0; i < names.length; i++)
                {
                    scores[i] = dataIn.readInt();
                    names[i] = dataIn.readUTF();
                }
                
                dataIn = null;
                inStream = null;
            }
            
            scoreStore.closeRecordStore();
            
        }
        catch(Exception e)
        {
            // A failed read or write still closes the store opened above.
            close(scoreStore);
        }
    }
    
    /**
     * Writes an 8-byte record: currentLevel, then unlockedLevels.
     */
    static void saveLevel()
    {
        try
        {
            levelStore = RecordStore.openRecordStore("classicracerlevel", true);
            outStream = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(outStream);
            
            dataOut.writeInt(currentLevel);
            dataOut.writeInt(unlockedLevels);
            
            recordBytes = outStream.toByteArray();
            if (levelStore.getNumRecords() > 0)
                levelStore.setRecord(1, recordBytes, 0, recordBytes.length);
            else
                levelStore.addRecord(recordBytes, 0, recordBytes.length);
            
            levelStore.closeRecordStore();
            
            dataOut = null;
            outStream = null;
        }
        catch(Exception e)
        {
            // A failed read or write still closes the store opened above.
            close(levelStore);
        }
    }
    
    /**
     * If no record exists yet, both values keep their initial value of 1.
     */
    static void loadLevel()
    {
        try
        {
            levelStore = RecordStore.openRecordStore("classicracerlevel", true);
            
            if(levelStore.getNumRecords() > 0)
            {
                recordBytes = levelStore.getRecord(1);
                inStream = new ByteArrayInputStream(recordBytes);
                dataIn = new DataInputStream(inStream);
                
                currentLevel = dataIn.readInt();
                unlockedLevels = dataIn.readInt();
                
                dataIn = null;
                inStream = null;
            }
            
            levelStore.closeRecordStore();
            
        }
        catch(Exception e)
        {
            // A failed read or write still closes the store opened above.
            close(levelStore);
        }
    }
}
