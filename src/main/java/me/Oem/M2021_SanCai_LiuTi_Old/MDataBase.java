/*
 * Keeps fixed-size person records in a flat binary file, one file per instance, with append,
 * in-place edit, soft delete, single and batched reads, and a filtered search. Every record is
 * exactly D_LEN bytes, so record n sits at byte n * D_LEN, and the count is the file length
 * divided by D_LEN. Create must run first because it sets m_path, which every other method opens.
 * Most methods open and close their own handle, but BatchRead_Start, BatchReadData and
 * BatchRead_End share one handle left open across calls and must run in that order.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MDataBase {
    /**
     * Create(path, type) uses the type as an index here, so type 0 names the file "sanCaiM.dat".
     */
    public static final String[] Fstyle ={"sanCaiM"};
    public String m_appPath,m_path;
    /**
     * The sum of the fields WriteData writes is 4+1+18+21+10+3+6+8+3003+63+93+8+30+30+10 = 3308
     * bytes.
     */
    private final static int D_LEN = 3304+4;
    /**
     * Scratch record reused by DelData and SearchData, so those calls overwrite each other's
     * contents.
     */
    private TDataStruct m_data = new TDataStruct();
    private RandomAccessFile m_hFile = null;
    /**
     * Record count captured by BatchRead_Start, or -1 if the open failed, which makes
     * BatchReadData reject every index.
     */
    private int m_iTotal;
    /**
     * This buffer must hold the largest text field, the 3003-byte tagText slot.
     */
    private byte m_buf[] = new byte[3010];

    /**
     * The path is concatenated without a separator, so it must already end with one. An existing
     * file is left as it is, and only a missing one is created empty.
     */
    public void Create(String path,byte type) {
        m_appPath = path;
        m_path = m_appPath;
        m_path += Fstyle[type];
        m_path += ".dat";
        File f = new File(m_path);
        if (f.exists())return;
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            m_hFile.setLength(0);
            m_hFile.close();
        }catch(Exception e) {}

    }
    /**
     * Unlike the other overload, this one truncates bk1234.dat to zero length even when it already
     * holds records.
     */
    public void Create(String path) {
        m_appPath = path;
        m_path = m_appPath;
        m_path += "bk1234.dat";
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            m_hFile.setLength(0);
            m_hFile.close();
        }catch(Exception e) {}
    }

    public int AddData(TDataStruct data){
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            // The new index is derived from the current length. For example, a 6616-byte file
            // holds two records, so the record gets index 2 and is written at offset 6616.
            int offset = (int) m_hFile.length();
             data.ind = offset / D_LEN;
             data.del = 0;
             m_hFile.seek(offset);
             WriteData(data);
             m_hFile.close();
        }catch(Exception e){
            // On an I/O failure the caller gets -1 instead of an index.
            data.ind = -1;
        }
        return data.ind;

    }

    /**
     * Deletion only sets the del flag, so the file never shrinks and the indices of other records
     * stay valid.
     */
    public void DelData(int ind){
        int offset = ind * D_LEN;
        try {
            m_hFile = new RandomAccessFile(m_path, "rw");
            int total_ = (int) m_hFile.length() / D_LEN;
            if (ind >= 0 && ind < total_) {
                m_hFile.seek(offset);
                // The stored record is read back first so that only its flag changes when it is
                // rewritten at the same offset.
                ReadData(m_data);
                m_data.del = 1;
                m_hFile.seek(offset);
                WriteData(m_data);


                m_hFile.close();
            } else { m_hFile.close(); }
        }catch(Exception e){}

    }

    /**
     * Returns false for an out-of-range index without touching data, and false when the file
     * can't be opened. Otherwise it returns true only if the record is not deleted.
     */
    public boolean ReadData(int ind,TDataStruct data){
        boolean b = false;
        int offset = ind * D_LEN;
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            int total_ = (int) m_hFile.length() / D_LEN;
            if ((ind < 0) || (ind >= total_)){
                m_hFile.close();
                return false;
            }
            m_hFile.seek(offset);
            ReadData(data);
            m_hFile.close();
        }catch(Exception e){
            return false;
        }
        // If the record was read, its del flag decides the result.
        if(data.del==0) b = true;
        return b;
    }

    /**
     * Opens the handle that BatchReadData reuses. BatchRead_End must be called afterwards to close
     * it.
     */
    public void BatchRead_Start(){
        try {
            m_hFile = new RandomAccessFile(m_path, "rw");
            m_iTotal = (int) (m_hFile.length() / D_LEN);
        }catch(Exception e){
            m_iTotal = -1;
        }
    }
    public void BatchRead_End(){
        try {
            m_hFile.close();
        }catch(Exception e){}
    }

    public boolean BatchReadData(long ind,TDataStruct data){
        boolean b = false;
        // The offset is computed in long and then cast to int.
        int offset = (int)(D_LEN * ind);
        if ((ind < 0) || (ind >= m_iTotal)) return b;
        try {
            m_hFile.seek(offset);
            ReadData(data);
        }catch(Exception e){}
        if(data.del == 0) b = true;
        return b;
    }


    /**
     * The whole record is overwritten as given, including data.ind and data.del, so the caller's
     * del value decides whether the record counts as deleted.
     */
    public void EditData(int ind, TDataStruct data){
        int offset = ind * D_LEN;
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            m_hFile.seek(offset);
            WriteData(data);
            m_hFile.close();
        }catch(Exception e){}
    }

    public int GetRecordCount(){
        int result;
        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            result = (int)(m_hFile.length()/D_LEN);
            m_hFile.close();
        }catch(Exception e){
            result = -1;
        }
        return result;
    }

    public void DelAllFile(){
        try {
            File f = new File(m_path);
            f.delete();
        }catch(Exception e){}

    }

    /**
     * Fills index with the numbers of the matching records and returns how many matched. index
     * must have room for every possible match.
     */
    public int SearchData(TSearchData sdt,int[]index){
        int ret = 0;
        int total_=0,y;

        try {
            m_hFile = new RandomAccessFile(m_path,"rw");
            // If the file cannot be opened, total_ stays 0 and the search returns 0.
            total_ = (int)(m_hFile.length()/D_LEN);
        }catch(Exception e){}

        int ii=0;
        // A freshly opened file starts at offset 0, and each ReadData advances exactly one record,
        // so i always equals the record number being tested.
        for (int i=0;i<total_;i++){
            ReadData(m_data);
            if(m_data.del==1) continue;

            y=1;
            // A mode of 1 means substring match and a mode of 2 means exact match on the trimmed
            // text. The same scheme applies to className below.
            if (sdt.Iname>0){
                y=(sdt.Iname==1 && !(String.valueOf(m_data.name).trim().indexOf(String.valueOf(sdt.name).trim())>=0))?0:1;
                if (sdt.Iname==2 && String.valueOf(m_data.name).trim().compareTo(String.valueOf(sdt.name).trim())!=0) y=0;
            }
            if (sdt.Icname>0){
                if ((sdt.Icname==1 && !(String.valueOf(m_data.className).trim().indexOf(String.valueOf(sdt.cname).trim())>=0))) y=0;
                if ((sdt.Icname==2 && String.valueOf(m_data.className).trim().compareTo(String.valueOf(sdt.cname).trim())!=0)) y=0;
            }
            if (sdt.Bsex     && m_data.sex   !=sdt.sex   ) y=0;
            // The year range is inclusive at both ends. For example, y1=1980 and y2=1990 keeps
            // date[0] values 1980 through 1990.
            if (sdt.Bdate    && (m_data.date[0] < sdt.y1 || m_data.date[0] > sdt.y2) ) y=0;
            // A sheng of -1 disables this filter.
            if (sdt.sheng!=-1 && m_data.sheng!=sdt.sheng ) y=0;

            if (y==1) {
                index[ii++] = i;
            }
        }
        ret = ii;

        try {
            m_hFile.close();
        }catch(Exception e){}
        return ret;

    }

    private void WriteData(TDataStruct data) throws IOException {
        try {
            m_hFile.writeInt(data.ind);
            m_hFile.writeByte(data.del);
            int i;
            // Each text slot reserves three bytes per char, here 18 for 6 chars, and is
            // zero-padded so that ReadData's trim can strip the padding.
            for (i=0;i<18;i++) m_buf[i] = 0;
            // Trimming drops trailing zero chars from the char array. The bytes come from the
            // platform default charset.
            byte[]x = String.valueOf(data.name,0,6).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,18);

            for (i=0;i<21;i++) m_buf[i] = 0;
            x = String.valueOf(data.className,0,7).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,21);

            m_hFile.writeShort(data.date[0]);
            m_hFile.writeShort(data.date[1]);
            m_hFile.writeShort(data.date[2]);
            m_hFile.writeShort(data.date[3]);
            m_hFile.writeShort(data.date[4]);
            m_hFile.writeBoolean(data.nlorgl);
            m_hFile.writeBoolean(data.nlrun);
            m_hFile.writeBoolean(data.sex);
            m_hFile.writeShort(data.sheng);
            m_hFile.writeShort(data.shi);
            m_hFile.writeShort(data.shiqu);
            m_hFile.writeFloat(data.jingdu);
            m_hFile.writeFloat(data.weidu);
            for (i=0;i<3003;i++) m_buf[i] = 0;
            x = String.valueOf(data.tagText,0,1001).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,3003);

            for (i=0;i<63;i++) m_buf[i] = 0;
            x = String.valueOf(data.event,0,21).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,63);

            for (i=0;i<93;i++) m_buf[i] = 0;
            x = String.valueOf(data.diname,0,31).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,93);

            m_hFile.writeInt(data.tagL1);
            m_hFile.writeInt(data.tagL2);

            for (i=0;i<30;i++) m_buf[i] = 0;
            x = String.valueOf(data.tagCh1,0,10).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,30);

            for (i=0;i<30;i++) m_buf[i] = 0;
            x = String.valueOf(data.tagCh2,0,10).trim().getBytes();
            System.arraycopy(x,0, m_buf,0,x.length);
            m_hFile.write(m_buf, 0,30);

            m_hFile.writeShort(data.nowDate[0]);
            m_hFile.writeShort(data.nowDate[1]);
            m_hFile.writeShort(data.nowDate[2]);
            m_hFile.writeShort(data.nowDate[3]);
            m_hFile.writeShort(data.nowDate[4]);
        }
        catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so that AddData can report -1.
            throw e;
        }
    }

  /**
   * The field order and slot sizes must match WriteData exactly, or every following field is
   * misaligned.
   */
  private void ReadData(TDataStruct data){
        try {
           data.ind = m_hFile.readInt();
           data.del = m_hFile.readByte();

           int i;
           // The target array is cleared first because getChars copies only the trimmed length and
           // would otherwise leave old chars behind.
           for (i=0;i<6;i++) data.name[i] = 0;
           m_hFile.read(m_buf, 0,18);
           String str = new String(m_buf,0,18).trim();
           str.getChars(0, str.length(), data.name, 0);

           for (i=0;i<7;i++) data.className[i] = 0;
           m_hFile.read(m_buf, 0,21);
           str = new String(m_buf,0,21).trim();
           str.getChars(0, str.length(), data.className, 0);

           data.date[0]= m_hFile.readShort();
           data.date[1]= m_hFile.readShort();
           data.date[2]= m_hFile.readShort();
           data.date[3]= m_hFile.readShort();
           data.date[4]= m_hFile.readShort();

           data.nlorgl=m_hFile.readBoolean();
           data.nlrun=m_hFile.readBoolean();
           data.sex=m_hFile.readBoolean();
           data.sheng= m_hFile.readShort();
           data.shi= m_hFile.readShort();
           data.shiqu= m_hFile.readShort();
           data.jingdu= m_hFile.readFloat();
           data.weidu= m_hFile.readFloat();
           for (i=0;i<1001;i++) data.tagText[i] = 0;
           m_hFile.read(m_buf, 0,3003);
           str = new String(m_buf,0,3003).trim();
           str.getChars(0, str.length(), data.tagText, 0);

           for (i=0;i<21;i++) data.event[i] = 0;
           m_hFile.read(m_buf, 0,63);
           str = new String(m_buf,0,63).trim();
           str.getChars(0, str.length(), data.event, 0);

           for (i=0;i<31;i++) data.diname[i] = 0;
           m_hFile.read(m_buf, 0,93);
           str = new String(m_buf,0,93).trim();
           str.getChars(0, str.length(), data.diname, 0);

           data.tagL1=m_hFile.readInt();
           data.tagL2=m_hFile.readInt();

           for (i=0;i<10;i++) data.tagCh1[i] = 0;
           m_hFile.read(m_buf, 0,30);
           str = new String(m_buf,0,30).trim();
           str.getChars(0, str.length(), data.tagCh1, 0);

           for (i=0;i<10;i++) data.tagCh2[i] = 0;
           m_hFile.read(m_buf, 0,30);
           str = new String(m_buf,0,30).trim();
           str.getChars(0, str.length(), data.tagCh2, 0);

           data.nowDate[0]= m_hFile.readShort();
           data.nowDate[1]= m_hFile.readShort();
           data.nowDate[2]= m_hFile.readShort();
           data.nowDate[3]= m_hFile.readShort();
           data.nowDate[4]= m_hFile.readShort();

        }
        catch (IOException e) {
            // Read errors are only printed, so the fields read before the failure keep their new
            // values and the rest keep their old ones.
            e.printStackTrace();
        }
    }

}
