<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Cards for the new room</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamChgRoomAction" />
<p>New room <c:out value="${newRoomId}" />, stay <c:out value="${startTime}" /> to <c:out value="${endTime}" />,
	<c:out value="${cardCount}" /> cards to write</p>
<p><a href="${base}!getGuestInfoForIssueCard.action?oldSubOrderId=<c:out value='${oldSubOrderId}' />">Card holders of the old room</a></p>
<form method="post" action="${pageContext.request.contextPath}/hotelOperationCardAction!issuersCard.action">
	<p><textarea name="param" rows="3" cols="100">{"cardType":"7","oldLogicCardNo":"","owner":"first,last","certType":"","certNo":"","sTime":"<c:out value='${startTime}' />","eTime":"<c:out value='${endTime}' />","reissueCardRegId":"","physCardNo":"","cardInfo":"","subOrderId":"<c:out value='${subOrderId}' />","levelIds":""}</textarea></p>
	<p><button type="submit">Record card</button> (answers the logical card number)</p>
</form>
<form method="post" action="${base}!saveTeamIssueCard.action">
	<input type="hidden" name="subOrderId" value="<c:out value='${subOrderId}' />" />
	<input type="hidden" name="oldSubOrderId" value="<c:out value='${oldSubOrderId}' />" />
	<input type="hidden" name="levelIds" value="" />
	<p><label>Certificate type <input type="text" name="certType" /></label>
		<label>number <input type="text" name="certNo" /></label></p>
	<p><label>Logical card number <input type="text" name="logicCardNo" /></label>
		<label>Physical card number <input type="text" name="physCardNo" /></label> <button type="submit">Card written</button></p>
</form>
</body>
</html>
